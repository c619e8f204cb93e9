/*
 * Exposes one composable value that draws a snackbar by passing its data to mimeRaSnackBar through
 * a private function.
 */
package seltenor.composables

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import prescription.components.mimeRaSnackBar

object ContactsEntrySnackbarLambda {

    /**
     * Hands the received data unchanged to mimeRaSnackBar.
     */
    val content: @Composable (SnackbarData) -> Unit = { data -> renderContent(data = data) }

    @Composable
    private fun renderContent(
        data: SnackbarData
    ) {
        mimeRaSnackBar(data)
    }
}
