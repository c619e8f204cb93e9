package seltenor.composables

import U.q1_2
import androidx.compose.runtime.Composable
import prescription.components.mimeRaSnackBar

object SelteNorLambda1 {

    /**
     * Hands the received data unchanged to mimeRaSnackBar.
     */
    val content: @Composable (q1_2) -> Unit = { data -> renderContent(data = data) }

    @Composable
    private fun renderContent(
        data: q1_2
    ) {
        mimeRaSnackBar(data)
    }
}
