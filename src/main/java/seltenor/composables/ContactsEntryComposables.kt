/*
 * Keeps the entry screen's snackbar and second-page preview lambdas in one object, taking the
 * existing values from their own holder objects.
 */
package seltenor.composables

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object ContactsEntryComposables {

    private val snackbar: @Composable (SnackbarData) -> Unit = ContactsEntrySnackbarLambda.content

    private val secondPreview: @Composable () -> Unit = ContactsEntrySecondPreviewLambda.content

    /**
     * Returns the same lambda instance on every call.
     */
    fun getSnackbar() = snackbar
}
