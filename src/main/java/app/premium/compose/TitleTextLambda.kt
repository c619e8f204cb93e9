/*
 * Shows the premium_title string as Text, as a composable content block held in a single object,
 * with trace markers around the body while tracing is active.
 */
package app.premium.compose

import com.telrivan.mimera.R
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object TitleTextLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        // The body is skipped only when (i and 3) equals 2 and the composer is skipping. For
        // example, i = 2 skips while skipping, and i = 3 always runs.
        if ((i and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    823715734, i, -1,
                    "com.telrivan.mimera.ui.premium.ComposableSingletons\$PremiumScreenKt.lambda-1.<anonymous> (PremiumScreen.kt:72)"
                )
            }
            renderWith(composer) { Text(stringResource(R.string.premium_title)) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // Returning here keeps skipToGroupEnd below on the skip path only.
            return
        }
        // Keeps the Text emitted on the last run.
        composer.skipToGroupEnd()
    }
}
