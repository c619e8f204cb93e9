/*
 * A Hilt view model for one contacts prescription screen. observePrescription collects the
 * repository's flow for an id, and each emitted prescription is cached in currentPrescription and
 * turned into the display sections held in a Compose state. Deleting, formatting and updating the
 * note or recommendations all work on that cached prescription, so they do nothing before the
 * first emission. The update methods only write a changed copy to the repository and never rebuild
 * sections themselves; new sections come from the next emission of the observed flow. Failures
 * show up as a snackbar message in the same state.
 */
package app.seltenor.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.prescription.ContactsPrescription
import app.eyeglasses.ContactsPrescriptionSync
import app.prescription.Result
import app.prescription.orDash
import app.prescription.toLensType
import app.prescription.reminder.CancelNotificationInput
import app.prescription.reminder.CancelNotificationUseCase
import app.prescription.reminder.FormatContactsPrescriptionUseCase
import app.prescription2.ContactsDisplayState
import app.prescription2.DisplaySection
import app.prescription2.PrescriptionSection
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import prescription.model.LabelValuePair
import prescription.model.LensType
import logging.AppLogger
import prescription.components.SnackBarMessage

@HiltViewModel
class ContactsPrescriptionViewModel @Inject constructor(
    private val contactsRepository: ContactsPrescriptionSync,
    private val cancelNotificationUseCase: CancelNotificationUseCase,
    private val formatContactsPrescriptionForIntentUseCase: FormatContactsPrescriptionUseCase,
) : ViewModel() {

    /**
     * Backed by mutableStateOf, so Compose code reading state recomposes whenever setState swaps
     * in a new value. Every change goes through copy, so fields not named keep their earlier
     * values.
     */
    private val uiState = mutableStateOf(ContactsDisplayState())
    val state: ContactsDisplayState
        get() = uiState.value

    private fun setState(state: ContactsDisplayState) {
        this.uiState.value = state
    }

    /**
     * Null until the flow first emits, then always the latest emitted prescription; every action
     * method below reads it.
     */
    private var currentPrescription: ContactsPrescription? = null

    fun showDeleteDialog(show: Boolean) {
        setState(state.copy(showDeleteDialog = show))
    }

    /**
     * Collection runs in viewModelScope until the view model is cleared. filterNotNull drops null
     * emissions, so the screen keeps its last sections rather than being cleared.
     */
    fun observePrescription(prescriptionId: Long) {
        viewModelScope.launch {
            contactsRepository
                .observeContactsPrescriptionsById(prescriptionId)
                .filterNotNull()
                .collect(PrescriptionCollector())
        }
    }

    // Rebuilds the display sections each time the observed prescription changes.
    private inner class PrescriptionCollector : FlowCollector<ContactsPrescription> {
        override suspend fun emit(prescription: ContactsPrescription) {
            updateStateFromPrescription(prescription)
        }

        /**
         * The prescription is cached before the sections are built, so actions started after this
         * emission act on the same data the screen shows.
         */
        private fun updateStateFromPrescription(prescription: ContactsPrescription) {
            currentPrescription = prescription

            // The five sections are always added in this order: basic info, measurements,
            // astigmatism, recommendations, note. Only the astigmatism section can be hidden,
            // through its show flag.
            val sections = buildList {
                add(
                    DisplaySection(
                        section = PrescriptionSection.BasicInfo(
                            renewalReminder = prescription.renewalReminderDate ?: "",
                            prescribedBy = prescription.prescribedBy ?: "",
                            brand = prescription.brand ?: "",
                            lensType = prescription.lensesType,
                            prescriptionDate = prescription.prescriptionDate,
                            expiryDate = prescription.expiryDate ?: "",
                        ),
                    ),
                )
                val lensType = prescription.lensesType.toLensType()
                val displayPowerRight = prescription.powerRight
                val displayPowerLeft = prescription.powerLeft
                // Missing optional measurements are shown with orDash, while the two power values
                // are passed through unchanged.
                val displayBCRight = prescription.bcRight.orDash()
                val displayBCLeft = prescription.bcLeft.orDash()
                val displayDiameterRight = prescription.diameterRight.orDash()
                val displayDiameterLeft = prescription.diameterLeft.orDash()
                val displayAddRight = prescription.addRight.orDash()
                val displayAddLeft = prescription.addLeft.orDash()
                val displayDominantEyeRight = prescription.dominantRight.orDash()
                val displayDominantEyeLeft = prescription.dominantLeft.orDash()
                // Each LabelValuePair here carries the right eye in label and the left eye in
                // value, not a caption and its value.
                add(
                    DisplaySection(
                        section = PrescriptionSection.SphereBaseCurveDiameterAdd(
                            lensType = lensType,
                            sphere = LabelValuePair(
                                label = displayPowerRight,
                                value = displayPowerLeft,
                            ),
                            baseCurve = LabelValuePair(
                                label = displayBCRight,
                                value = displayBCLeft,
                            ),
                            diameter = LabelValuePair(
                                label = displayDiameterRight,
                                value = displayDiameterLeft,
                            ),
                            add = LabelValuePair(
                                label = displayAddRight,
                                value = displayAddLeft,
                            ),
                            converted = Pair(
                                prescription.prescriptionConvertedState,
                                LabelValuePair(
                                    label = prescription.bvdRight,
                                    value = prescription.bvdLeft,
                                ),
                            ),
                            dominantEye = LabelValuePair(
                                label = displayDominantEyeRight,
                                value = displayDominantEyeLeft,
                            ),
                        ),
                    ),
                )
                // A TORIC or MULTIFOCAL_TORIC lens gives true and shows cylinder and axis. Any
                // other lens type gives false, so the section is still added but hidden.
                val isVisible = lensType == LensType.TORIC || lensType == LensType.MULTIFOCAL_TORIC
                add(
                    DisplaySection(
                        show = isVisible,
                        section = PrescriptionSection.Astigmatism(
                            cylinder = LabelValuePair(
                                label = prescription.cylinderRight,
                                value = prescription.cylinderLeft,
                            ),
                            axis = LabelValuePair(
                                label = prescription.axisRight,
                                value = prescription.axisLeft,
                            ),
                        ),
                    ),
                )
                add(
                    DisplaySection(
                        section = PrescriptionSection.Recommendations(
                            recommendations = prescription.recommendations.orEmpty(),
                        ),
                    ),
                )
                add(DisplaySection(section = PrescriptionSection.Note(note = prescription.note.orEmpty())))
            }

            // copy keeps showDeleteDialog and any pending snackbar message, so a re-emission does
            // not close an open dialog.
            setState(
                state.copy(
                    prescriptionName = prescription.prescriptionName,
                    sections = sections,
                ),
            )
        }
    }

    /**
     * The reminder is cancelled before the row is deleted. If the cancel or the delete throws, the
     * catch shows a generic error, logs to Crashlytics and does not call onDeleteSuccessful. The
     * delete is not attempted when the cancel fails.
     */
    fun deletePrescription(onDeleteSuccessful: () -> Unit) {
        viewModelScope.launch {
            try {
                val prescription = currentPrescription
                // Before the first emission nothing happens: no snackbar is shown and the callback
                // is not called.
                if (prescription == null) return@launch
                // A notification is cancelled only when a renewal reminder was selected. The id,
                // name and lens type are passed so the matching reminder can be identified.
                if (prescription.renewalReminderSelected) {
                    cancelNotificationUseCase.execute(
                        CancelNotificationInput(
                            prescriptionType = "CONTACTS",
                            name = prescription.prescriptionName,
                            prescriptionId = prescription.id,
                            lensType = prescription.lensesType,
                        ),
                    )
                }
                contactsRepository.deleteContactsPrescription(prescription)
                // The success message is set before the callback runs, so it is already in state
                // when the caller reacts, for example by navigating away.
                setState(state.copy(showSnackBarMessage = SnackBarMessage.DELETE_SUCCESS))
                onDeleteSuccessful()
            } catch (e: Exception) {
                setState(state.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                FirebaseCrashlytics.getInstance().log("Error deleting contacts prescription: $e")
            }
        }
    }

    /**
     * On success the formatted text goes to onFormatted. An Error shows the generic snackbar, and
     * Loading is ignored, so the callback runs at most once for each call.
     */
    fun formatPrescription(onFormatted: (String) -> Unit) {
        viewModelScope.launch {
            val prescription = currentPrescription ?: return@launch
            when (val result = formatContactsPrescriptionForIntentUseCase.execute(prescription)) {
                is Result.Success -> {
                    onFormatted(result.data)
                }

                is Result.Error -> {
                    AppLogger.debug(message = "Error formatting")
                    setState(state.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                }

                Result.Loading -> Unit
            }
        }
    }

    /**
     * The note in the cached prescription is replaced and the copy is written back; an empty
     * string is stored as given. The Note section changes only when the observed flow emits the
     * updated row.
     */
    fun updateNote(note: String) {
        viewModelScope.launch {
            try {
                val prescription = currentPrescription
                if (prescription == null) return@launch
                contactsRepository.updateContactsPrescription(
                    prescription.copy(
                        note = note,
                    ),
                )
            } catch (e: Exception) {
                AppLogger.debug(message = "Ooops something went wrong. Please try again")
                setState(state.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                FirebaseCrashlytics.getInstance().log("Error updating contacts prescription: $e")
            }
        }
    }

    /**
     * The whole recommendations list is replaced, not merged, so passing an empty list clears it.
     * A failure follows the same path as updateNote: generic snackbar plus a Crashlytics log.
     */
    fun updateRecommendation(recommendation: List<String>) {
        viewModelScope.launch {
            try {
                val prescription = currentPrescription
                if (prescription == null) return@launch
                contactsRepository.updateContactsPrescription(
                    prescription.copy(
                        recommendations = recommendation,
                    ),
                )
            } catch (e: Exception) {
                AppLogger.debug(message = "Ooops something went wrong. Please try again")
                setState(state.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                FirebaseCrashlytics.getInstance().log("Error updating eyeglasses prescription: $e")
            }
        }
    }
}
