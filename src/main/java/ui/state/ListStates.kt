package ui.state

import app.contacts.prescription.PrescriptionInfo

/** The home list's filter: a date typed as mm/dd/yyyy, lens types, and the search text. */
data class FilterUiState(
    val date: String = "",
    val lensList: Set<String> = emptySet(),
    val isAdvanced: Boolean = false,
    val query: String? = null,
)

/** The home list's selection for deletion, its confirmation, and whether the filter dialog is open. */
data class PrescriptionUiState(
    val selectedPrescriptions: List<PrescriptionInfo> = emptyList(),
    val isConfirmVisible: Boolean = false,
    val isFilterDialogVisible: Boolean = false,
)
