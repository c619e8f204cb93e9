package app.premium.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared composable lambda instances used by the premium screen.
 */
object PremiumScreenSingletons {
    /**
     * Each key given to composableLambdaInstance matches the key its lambda reports to
     * traceEventStart. Keep the two in step when changing either.
     */
    val titleText: Function2<Composer, Int, Any?> =
        composableLambdaInstance(823715734, false, TitleTextLambda)

    val buyButtonLabel: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(1261120318, false, BuyButtonLabelLambda)

    val featuresPreview: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-647289500, false, FeaturesPreviewLambda)

    private val surfacePreview: Function2<Composer, Int, Any?> =
        composableLambdaInstance(809514015, false, SurfacePreviewLambda)
}

/** Runs a composable body with the composer that the hand-written lambdas above are given. */
@Suppress("UNCHECKED_CAST")
internal fun renderWith(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 0)
}
