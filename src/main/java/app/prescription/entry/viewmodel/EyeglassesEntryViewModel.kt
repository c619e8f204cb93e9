/*
 * Holds the eyeglasses entry screen's state and turns user actions into new copies of it. uiState
 * is Compose state with a private setter, so every change goes through these methods, and each one
 * replaces the whole EyeglassesEntryUiState. loadPrescription keeps the stored original as loaded.
 * submitForm later hands that original to the repository together with the edited one. reset
 * clears both for a fresh entry.
 */
package app.prescription.entry.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.prescription.EyeglassesPrescription
import app.contacts.prescription.PrescriptionInputLists
import app.eyeglasses.EyeglassesRepository
import app.eyeglasses.InputListProvider
import app.prescription.Result
import seltenor.entry.EntryErrorType
import app.prescription.entry.model.EyeglassesEntryUiState
import app.prescription.result.ResultState
import dagger.hilt.android.lifecycle.HiltViewModel
import dorlevio.bridelix.PrismBottomSheetState
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState

/**
 * Both steps of the eyeglasses entry: step 1 fills the name, dates and lens type, step 2 the
 * values, and submitForm saves the prescription through the repository.
 */
@HiltViewModel
class EyeglassesEntryViewModel @Inject constructor(
    private val repository: EyeglassesRepository,
    inputListProvider: InputListProvider,
) : ViewModel() {

    var uiState by mutableStateOf(EyeglassesEntryUiState())
        private set

    /**
     * Fetched once, when the view model is built, and then kept in this val.
     */
    val prescriptionInputs: PrescriptionInputLists = inputListProvider.getInputLists()

    /** The prescription as it was loaded, handed to the repository beside the edited one. */
    private var loaded = EyeglassesPrescription()

    fun loadPrescription(id: Long) {
        viewModelScope.launch {
            // Only the first emission of the flow is used. A null result leaves both the state and
            // loaded as they were.
            repository.getPrescriptionFlow(id).first()?.let {
                loaded = it
                updatePrescription(it)
                // This runs after updatePrescription, so it copies the updated state. For example,
                // intAddRight "+1.00" with an empty intAddLeft turns the toggle on, and two empty
                // fields turn it off.
                uiState = uiState.copy(isIntAddSelected = it.intAddRight.isNotEmpty() || it.intAddLeft.isNotEmpty())
            }
        }
    }

    fun reset() {
        // Both must be reset, or a later submit would still pass the old loaded prescription and
        // its id.
        loaded = EyeglassesPrescription()
        uiState = EyeglassesEntryUiState()
    }

    fun updatePrescription(prescription: EyeglassesPrescription) {
        uiState = uiState.copy(prescription = prescription)
    }

    /** Step 1 checks the name, the lens type and the reminder's date before step 2 opens. */
    fun onNext(navigate: () -> Unit) {
        val prescription = uiState.prescription
        // The checks run in order and the first failure wins, so a blank name with a blank lens
        // type reports only EMPTY_NAME. isBlank also treats text made only of spaces as empty.
        val error = when {
            prescription.prescriptionName.isBlank() -> EntryErrorType.EMPTY_NAME
            prescription.lensesType.isBlank() -> EntryErrorType.EMPTY_LENS_TYPE
            // A date is required only while the reminder is on; null and empty text both fail.
            prescription.renewalReminderSelected && prescription.renewalReminderDate.isNullOrEmpty() -> EntryErrorType.RENEWAL_EXPIRY_EMPTY_DATE
            else -> null
        }
        // On failure navigate is not called, and the error is stored for the screen to show.
        if (error == null) navigate() else updateError(error)
    }

    fun updateError(error: EntryErrorType?) {
        uiState = uiState.copy(errorState = error)
    }

    fun updateRegularBottomSheetState(state: RegularBottomSheetState) {
        uiState = uiState.copy(regularBottomSheetState = state)
    }

    fun updatePrismBottomSheetState(state: PrismBottomSheetState) {
        uiState = uiState.copy(prismBottomSheetState = state)
    }

    fun updateValuePickerState(state: InfoDialogState) {
        uiState = uiState.copy(valuePickerState = state)
    }

    fun setIntAddSelected(selected: Boolean) {
        uiState = uiState.copy(isIntAddSelected = selected)
    }

    /**
     * withZeros fills only empty sphere, cylinder, axis and prism cells, with "0.00", or "0" for
     * axis. Text made of spaces is kept, because ifEmpty checks only the length.
     */
    fun submitForm() {
        // Loading is set before the coroutine starts, so the screen sees it at once.
        uiState = uiState.copy(submitState = ResultState.Loading)
        viewModelScope.launch {
            // The prescription is zero-filled before the save call. The branches copy uiState as
            // it stands when the save returns, so edits made in the meantime are kept. Any result
            // other than Success clears submitState and sets GENERAL_ERROR.
            uiState = when (val result = repository.savePrescription(loaded.id, loaded, uiState.prescription.withZeros())) {
                is Result.Success -> uiState.copy(submitState = ResultState.Success(result.data))
                else -> uiState.copy(submitState = null, errorState = EntryErrorType.GENERAL_ERROR)
            }
        }
    }

    /** Unset cells are saved as the zeros that the converters and the shared text read as none. */
    private fun EyeglassesPrescription.withZeros() = copy(
        sphereRight = sphereRight.ifEmpty { "0.00" }, sphereLeft = sphereLeft.ifEmpty { "0.00" },
        cylinderRight = cylinderRight.ifEmpty { "0.00" }, cylinderLeft = cylinderLeft.ifEmpty { "0.00" },
        axisRight = axisRight.ifEmpty { "0" }, axisLeft = axisLeft.ifEmpty { "0" },
        prismHorRight = prismHorRight.ifEmpty { "0.00" }, prismHorLeft = prismHorLeft.ifEmpty { "0.00" },
        prismVerRight = prismVerRight.ifEmpty { "0.00" }, prismVerLeft = prismVerLeft.ifEmpty { "0.00" },
    )
}
