/*
 * Fixed ARGB colours, all opaque. premium and premiumBorder hold the same value, and ButtonText is
 * plain white.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/** The app's own colours, beside Material's colour scheme. */
object AppColors {
    val primary = Color(0xFF2E7D32)
    val accent = Color(0xFF1565C0)
    val iconTint = Color(0xFF1B5E20)
    val chipSelectedContainer = Color(0xFFC8E6C9)
    val chipSelectedLabel = Color(0xFF1B5E20)
    val premium = Color(0xFFB8860B)
    val premiumBorder = Color(0xFFB8860B)
    val premiumContainer = Color(0xFFFFF3D6)
    val premiumContent = Color(0xFF5D4200)
    val ButtonText = Color.White
}
