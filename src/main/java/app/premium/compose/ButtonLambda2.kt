package app.premium.compose

import L0.g_2
import U.I1_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ButtonLambda2 : Function3<RowScope, Composer, Int, Unit> {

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
            I1_2.b(g_2.b(2131886319, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
