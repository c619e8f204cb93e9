/*
 * Immutable state for a contacts prescription display, covering its name, ordered sections, an
 * optional snackbar message and a delete-dialog flag.
 */
package app.prescription2

import prescription.components.SnackBarMessage

data class ContactsDisplayState (
    val prescriptionName: String = "",
    val sections: List<DisplaySection> = emptyList(),
    val showSnackBarMessage: SnackBarMessage? = null,
    val showDeleteDialog: Boolean = false,
)
