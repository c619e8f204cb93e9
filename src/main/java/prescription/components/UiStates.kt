/*
 * Defines small shared state types for the prescription screens: an info dialog's visibility and
 * text resources, and the fixed set of snackbar message kinds.
 */
package prescription.components

/** An info dialog: shown or not, with its title and text. */
data class InfoDialogState(val show: Boolean = false, val titleRes: Int = 0, val infoRes: Int = 0)

/** The messages that the detail screens show in their snackbar. */
enum class SnackBarMessage {
    DELETE_SUCCESS,
    EYEGLASSES_TO_CONTACTS_PRESCRIPTION_CONVERSION_SUCCESS,
    GENERIC_ERROR,
    PRESCRIPTION_CONVERSION_ERROR,
    PRESCRIPTION_CONVERSION_SUCCESS,
}
