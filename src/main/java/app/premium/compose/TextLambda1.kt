package app.premium.compose

import L0.g_2
import U.I1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object TextLambda1 : Function2<Composer, Int, Unit> {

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
            I1_2.b(g_2.b(2131886562, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
