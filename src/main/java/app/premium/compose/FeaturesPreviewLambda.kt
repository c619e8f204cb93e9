/*
 * Renders PremiumScreenContent with zero padding, the GLASSES_TO_CONTACTS features, false as its
 * third argument and a callback that does nothing. The callback is kept in a replace group through
 * rememberedValue and updateRememberedValue, so every recomposition passes the same instance.
 * Trace markers bracket the body when tracing is active, and the whole block is skipped when
 * Compose reports no change.
 */
package app.premium.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.ui.premium.PremiumFeatures

internal object FeaturesPreviewLambda : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Skips when (i and 3) is 2 and the composer is skipping. For example, i = 2 skips in that
        // state, while i = 3 always renders.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -647289500, i, -1,
                    "com.telrivan.mimera.ui.premium.ComposableSingletons\$PremiumScreenKt.lambda-3.<anonymous> (PremiumScreen.kt:182)"
                )
            }
            val contentPadding = PaddingValues(0.dp)
            val features = PremiumFeatures.GLASSES_TO_CONTACTS
            // Remembered no-op confirm callback
            composer.startReplaceGroup(53256632)
            // On first composition rememberedValue returns Composer.Empty. The no-op lambda is
            // then stored, so later recompositions pass the same callback instance.
            var onConfirmClick = composer.rememberedValue()
            if (onConfirmClick === Composer.Empty) {
                onConfirmClick = { doNothing() }
                composer.updateRememberedValue(onConfirmClick)
            }
            // rememberedValue returns Any?, so the stored lambda has to be cast back to its
            // function type.
            @Suppress("UNCHECKED_CAST")
            val confirmCallback = onConfirmClick as Function0<Unit>
            // This closes the group opened by startReplaceGroup. The two calls must stay paired
            // around the remember.
            composer.endReplaceGroup()
            // Every argument is fixed, so each run renders the same content.
            renderWith(composer) { PremiumScreenContent(contentPadding, features, false, confirmCallback) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * The remembered callback's whole effect: confirming here does nothing.
     */
    private fun doNothing() {
    }
}
