package app.prescription2

import prescription.components.SnackBarMessage

/**
 * Defaults give an empty state: no sections, no snackbar, delete dialog hidden.
 */
data class ContactsDisplayUiState (
    val prescriptionName: String = "",
    val sections: List<UiContactsDisplaySection> = emptyList(),
    val showSnackBarMessage: SnackBarMessage? = null,
    val showDeleteDialog: Boolean = false,
)
