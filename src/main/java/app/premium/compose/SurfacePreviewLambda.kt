/*
 * Wraps the shared featuresPreview block in a Material Surface, as a composable content block held
 * in a single object. When the composer reports no change it skips its group. Otherwise it renders
 * between trace markers when tracing is active.
 */
package app.premium.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object SurfacePreviewLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        // This uses the same skip rule as TitleTextLambda: the body is skipped only when (i and 3)
        // equals 2 while the composer is skipping.
        if ((i and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    809514015, i, -1,
                    "com.telrivan.mimera.ui.premium.ComposableSingletons\$PremiumScreenKt.lambda-4.<anonymous> (PremiumScreen.kt:181)"
                )
            }
            // Passing the shared featuresPreview field means every composition hands Surface the same
            // content object.
            renderWith(composer) { Surface(content = PremiumScreenSingletons.featuresPreview as @Composable () -> Unit) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the Surface emitted on the last run, with its content untouched.
            composer.skipToGroupEnd()
        }
    }
}
