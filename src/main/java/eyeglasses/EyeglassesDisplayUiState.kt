/*
 * Screen state for showing one eyeglasses prescription: its name, focus type, ordered sections
 * with visibility flags, an optional snackbar message, the delete-dialog flag, the FAB conversion
 * type and the info dialog. The defaults describe an empty distance prescription.
 */
package eyeglasses

import prescription.model.FocusType
import prescription.components.InfoDialogState
import prescription.components.SnackBarMessage

data class EyeglassesDisplayUiState(
    val prescriptionName: String = "",
    val lensesType: FocusType = FocusType.DISTANCE,
    val sections: List<UiEyeglassesDisplaySection> = emptyList(),
    val showSnackBarMessage: SnackBarMessage? = null,
    val showDeleteDialog: Boolean = false,
    val fabType: ConversionType = ConversionType.ContactConversion,
    val dialogState: InfoDialogState = InfoDialogState(),
)
