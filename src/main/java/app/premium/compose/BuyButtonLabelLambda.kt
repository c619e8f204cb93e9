/*
 * A composable content block for a row, written as a plain Function3 object. It shows the
 * get_premium string as Text and brackets the body with trace markers while tracing is active. It
 * skips its group when Compose reports nothing changed. Because it is an object, one instance
 * serves every caller.
 */
package app.premium.compose

import com.telrivan.mimera.R
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object BuyButtonLabelLambda : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, i: Int) {
        // The extra RowScope parameter widens the mask to 0x11. The body is skipped only when
        // those bits equal 16 and the composer is skipping, so i = 0x10 skips and 0x11 runs.
        if ((i and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1261120318, i, -1,
                    "com.telrivan.mimera.ui.premium.ComposableSingletons\$PremiumScreenKt.lambda-2.<anonymous> (PremiumScreen.kt:142)"
                )
            }
            renderWith(composer) { Text(stringResource(R.string.get_premium)) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Skipping keeps the Text emitted on the last run instead of composing it again.
        composer.skipToGroupEnd()
    }
}
