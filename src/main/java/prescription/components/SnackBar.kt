/*
 * Supplies the prescription screens' snackbar pieces: a Material3 snackbar with a themed action
 * color, and a lookup that turns a SnackBarMessage into its localized text.
 */
package prescription.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telrivan.mimera.R

/**
 * Passes the snackbar data through unchanged and only sets the action color to the theme's
 * inversePrimary.
 */
@Composable
internal fun mimeRaSnackBar(data: SnackbarData) = Snackbar(
    snackbarData = data,
    actionColor = MaterialTheme.colorScheme.inversePrimary,
)

@Composable
internal fun getSnackBarMessage(message: SnackBarMessage): String {
    // As an expression with no else branch, this when must cover every SnackBarMessage value, so
    // any new value needs its own branch here.
    return when (message) {
        SnackBarMessage.DELETE_SUCCESS -> stringResource(R.string.delete_confirmation)
        SnackBarMessage.EYEGLASSES_TO_CONTACTS_PRESCRIPTION_CONVERSION_SUCCESS -> stringResource(R.string.contacts_prescription_converted_success)
        // GENERIC_ERROR shows the same text as PRESCRIPTION_CONVERSION_ERROR.
        SnackBarMessage.GENERIC_ERROR -> stringResource(R.string.cannot_convert_prescription)
        SnackBarMessage.PRESCRIPTION_CONVERSION_ERROR -> stringResource(R.string.cannot_convert_prescription)
        SnackBarMessage.PRESCRIPTION_CONVERSION_SUCCESS -> stringResource(R.string.eyeglasses_prescription_converted_success)
    }
}
