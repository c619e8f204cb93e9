/*
 * Applies a Material 3 light scheme whose primary and secondary roles come from AppColors, leaving
 * the other roles at their defaults, and exposes AppColors itself as AppTheme.colors.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.theme.AppColors

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = AppColors.primary, secondary = AppColors.accent), content = content)
}

/** The app's colours as the screens read them: `AppTheme.colors`. */
object AppTheme {
    val colors = AppColors
}
