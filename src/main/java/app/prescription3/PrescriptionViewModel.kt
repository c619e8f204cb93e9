/*
 * Holds a contact-lens prescription form as Compose state and drives loading, validation and
 * saving through the repository. Every edit flows through updatePrescription into one
 * ContactsEntryState, while the private prescription field keeps the last loaded copy as a
 * baseline. validateAndNavigate checks the required fields before moving to the next screen.
 * savePrescription first runs the lens-type check, which may rewrite fields and set an error, then
 * fills defaults, marks the state Loading and launches the sync, whose outcome sets either the
 * result or an error.
 */
package app.prescription3

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.PrescriptionInputLists
import app.eyeglasses.ContactsPrescriptionSync
import app.eyeglasses.InputListProvider
import seltenor.entry.ContactsEntryState
import seltenor.entry.EntryErrorType
import prescription.model.LensType
import app.prescription.PrescriptionChecks
import app.prescription.Result
import kotlinx.coroutines.launch
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState

@HiltViewModel
class PrescriptionViewModel @Inject constructor(
    inputListProvider: InputListProvider,
    private val contactsRepository: ContactsPrescriptionSync,
) : ViewModel() {

    /**
     * Baseline set only by loadPrescription emissions and sent as oldPrescription next to the
     * edited copy. Without a load it stays a default ContactsPrescription.
     */
    private var prescription: ContactsPrescription = ContactsPrescription()
    val options: PrescriptionInputLists = inputListProvider.getInputLists()

    /**
     * Every change goes through updateState, which replaces the whole value, so Compose readers of
     * state always get a fresh snapshot.
     */
    private val uiState = mutableStateOf(ContactsEntryState())
    val state: ContactsEntryState get() = uiState.value

    fun loadPrescription(id: Long) {
        viewModelScope.launch {
            // Each emission replaces both the baseline and the displayed prescription, discarding
            // unsaved edits. The dominant eye is checked only when both its values are non-empty.
            contactsRepository.observeContactsPrescriptionsById(id).collect {
                prescription = it
                updateState(state.copy(
                    prescription = it,
                    hasDominantEye = it.dominantRight.isNotEmpty() && it.dominantLeft.isNotEmpty()
                ))
            }
        }
    }


    /**
     * Each counter emission overwrites the name, including one the user typed: a counter of 3
     * gives "Prescription 3". Collection lasts as long as viewModelScope.
     */
    fun observeDefaultName() {
        viewModelScope.launch {
            contactsRepository.observePrescriptionCounter().collect {
                updatePrescription(state.prescription.copy(prescriptionName = "Prescription $it"))
            }
        }

    }

    private fun updateState(state: ContactsEntryState) {
        uiState.value = state
    }

    fun validateAndNavigate(
        navigateToScreenTwo: () -> Unit,
    ) {
        // Only the first failing check sets errorType, so a form with an empty name and an empty
        // lens type reports EMPTY_NAME. A renewal date is required only while the reminder is
        // selected.
        when {
            state.prescription.prescriptionName.isEmpty() -> {
                updateState(state.copy(errorType = EntryErrorType.EMPTY_NAME))
            }

            state.prescription.lensesType.isEmpty() -> {
                updateState(state.copy(errorType = EntryErrorType.EMPTY_LENS_TYPE))
            }
            state.prescription.renewalReminderSelected && state.prescription.renewalReminderDate.isNullOrEmpty() -> {
                updateState(state.copy(errorType = EntryErrorType.RENEWAL_EXPIRY_EMPTY_DATE))
            }
            else -> navigateToScreenTwo.invoke()
        }
    }


    /**
     * Returns true when the type's check passes, otherwise shows its error and returns false. Each
     * branch writes a normalised copy to state, but the checks read current as passed in, not that
     * copy.
     */
    private fun validateLensType(current: ContactsPrescription): Boolean {
        val errorType = when (state.lensType) {
            // Toric lenses carry no add power, so both add values are blanked.
            LensType.TORIC -> {
                updatePrescription(current.copy(addRight = "", addLeft = ""))
                PrescriptionChecks.checkToric(current)
            }

            // Multifocal lenses carry no cylinder, so cylinder is zeroed to "0.00" and axis to "0"
            // on both eyes.
            LensType.MULTIFOCAL -> {
                updatePrescription(current.copy(
                    cylinderRight = "0.00",
                    cylinderLeft = "0.00",
                    axisRight = "0",
                    axisLeft = "0",
                ))
                PrescriptionChecks.checkMultifocal(current, EntryErrorType.MULTIFOCAL_ADD_EMPTY)
            }

            // Keeps every field, since this type uses cylinder, axis and add.
            LensType.MULTIFOCAL_TORIC -> PrescriptionChecks.checkMultifocalToric(current)

            else -> {
                // Any other type drops cylinder, axis and add, and then skips the checks.
                updatePrescription(current.copy(
                    cylinderRight = "0.00",
                    cylinderLeft = "0.00",
                    axisRight = "0",
                    axisLeft = "0",
                    addRight = "",
                    addLeft = "",
                ))
                null
            }
        }
        // A null error type from any branch means validation passed.
        return if (errorType == null) {
            true
        } else {
            showError(errorType)
            false
        }
    }

    fun savePrescription() {
        if (!validateLensType(state.prescription))
            return

        // Fills defaults before syncing: an unselected reminder drops its date, and with the
        // dominant eye checked, an empty right side becomes "D" and an empty left side becomes
        // "N". It also clears the error and sets Loading.
        updateState(
            state = state.copy(
                prescription = state.prescription.copy(
                    renewalReminderDate = if (state.prescription.renewalReminderSelected)
                        state.prescription.renewalReminderDate
                    else
                        null,
                    dominantRight = if (state.hasDominantEye && state.prescription.dominantRight.isEmpty())
                        "D"
                    else
                        state.prescription.dominantRight,
                    dominantLeft = if (state.hasDominantEye && state.prescription.dominantLeft.isEmpty())
                        "N"
                    else
                        state.prescription.dominantLeft,
                ),
                errorType = null,
                result = Result.Loading,
            )
        )
        viewModelScope.launch {
            // Reads state after the update above, so the sync gets the defaulted values and the id
            // from the edited copy.
            when (val result = contactsRepository.syncContactsPrescription(
                id = state.prescription.id,
                oldPrescription = prescription,
                newPrescription = state.prescription
            )) {
                is Result.Success -> {
                    // Rewraps the synced data as a new Success and clears any error.
                    updateState(state = state.copy(errorType = null, result = Result.Success(result.data)))
                }

                is Result.Error -> updateState(
                    state = state.copy(
                        errorType = EntryErrorType.GENERAL_ERROR,
                        result = null
                    )
                )

                // A Loading result from the sync leaves the state as Loading.
                Result.Loading -> Unit
            }
        }
    }

    fun setBottomSheet(bottomSheet: RegularBottomSheetState) {
        updateState(state = state.copy(bottomSheet = bottomSheet))
    }

    fun setHasDominantEye(hasDominantEye: Boolean) {
        // Unchecking the dominant eye clears both its values. Checking it keeps the current ones.
        updateState(
            state.copy(
                prescription = if (hasDominantEye)
                    state.prescription
                else
                    state.prescription.copy(
                        dominantRight = "",
                        dominantLeft = ""
                    ),
                hasDominantEye = hasDominantEye,
            )
        )
    }

    /**
     * Passing null clears the shown error.
     */
    fun showError(errorType: EntryErrorType?) =
        updateState(state = state.copy(errorType = errorType))

    fun setInfoDialog(infoDialog: InfoDialogState) {
        updateState(state.copy(infoDialog = infoDialog))
    }

    /**
     * Replaces the whole prescription, so callers must pass a full copy of state.prescription with
     * their change applied.
     */
    fun updatePrescription(prescription: ContactsPrescription) {
        updateState(state.copy(prescription = prescription))
    }
}
