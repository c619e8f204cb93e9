/*
 * Immutable snapshot of the eyeglasses entry screen: the prescription being edited, the
 * intermediate ADD toggle, the save outcome, the two bottom sheet states, the value picker and any
 * entry error. The view model replaces it with copies instead of changing it. showNearAdd and
 * showIntAdd are recomputed from the lens type on every read. For example, a bifocal type gives
 * showNearAdd true and showIntAdd false.
 */
package app.prescription.entry.model

import app.contacts.prescription.EyeglassesPrescription
import app.prescription.result.ResultState
import app.prescription.toFocusType
import seltenor.entry.EntryErrorType
import dorlevio.bridelix.PrismBottomSheetState
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState
import prescription.model.FocusType

/** Both steps of the eyeglasses entry. */
data class EyeglassesEntryUiState(
    val prescription: EyeglassesPrescription = EyeglassesPrescription(),
    val isIntAddSelected: Boolean = false,
    val submitState: ResultState? = null,
    val regularBottomSheetState: RegularBottomSheetState = RegularBottomSheetState(),
    val prismBottomSheetState: PrismBottomSheetState = PrismBottomSheetState(false),
    val valuePickerState: InfoDialogState = InfoDialogState(),
    val errorState: EntryErrorType? = null,
) {
    /** The near ADD is asked for multifocal lenses; the intermediate ADD for trifocal and progressive ones. */
    val showNearAdd: Boolean get() = prescription.lensesType.toFocusType() in listOf(FocusType.BIFOCAL, FocusType.TRIFOCAL, FocusType.PROGRESSIVE)
    val showIntAdd: Boolean get() = prescription.lensesType.toFocusType() in listOf(FocusType.TRIFOCAL, FocusType.PROGRESSIVE)
}
