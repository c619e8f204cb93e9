/*
 * Loads one eyeglasses prescription by id from the repository, caches the latest emitted copy and
 * rebuilds from it a list of display sections plus a conversion button type, all held in one
 * Compose state value. The user actions (editing the note or recommendations, deleting, converting
 * to single vision or to contacts, formatting for sharing) all start from that cached copy. So
 * observePrescription has to have emitted at least once first; until then every action except the
 * contacts conversion returns without doing anything. Results and failures reach the screen only
 * as snack bar messages in the same state, and failures are also logged to the tracking service.
 */
package welretec

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.prescription.EyeglassesPrescription
import app.eyeglasses.ContactsPrescriptionSync
import app.eyeglasses.EyeglassesRepository
import app.prescription.orDash
import app.prescription.toFocusType
import app.prescription.Result
import app.prescription.convert.ConvertPrescriptionToComputerUseCase
import app.prescription.convert.ConvertPrescriptionToComputerUseCaseInput
import app.prescription.convert.ConvertPrescriptionToContactsUseCase
import app.prescription.convert.ConvertPrescriptionToContactsUseCaseInput
import app.prescription.convert.ConvertPrescriptionToDistanceUseCase
import app.prescription.convert.ConvertPrescriptionToDistanceUseCaseInput
import app.prescription.convert.ConvertPrescriptionToReadingUseCase
import app.prescription.convert.ConvertPrescriptionToReadingUseCaseInput
import app.prescription.reminder.CancelNotificationInput
import app.prescription.reminder.CancelNotificationUseCase
import app.prescription.reminder.FormatEyeglassesPrescriptionUseCase
import tracking.EyeLogTrackingService
import eyeglasses.ConversionType
import eyeglasses.DistanceNearValue
import eyeglasses.EyeglassesDisplayUiState
import eyeglasses.EyeglassesSection
import eyeglasses.UiEyeglassesDisplaySection
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import prescription.components.InfoDialogState
import app.prescription.model.EyeSide
import prescription.model.FocusType
import prescription.model.LabelValuePair
import app.prescription.model.PdType
import prescription.components.SnackBarMessage
import logging.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the repositories, use cases and tracking service through the constructor. Every
 * coroutine here runs in viewModelScope, so pending work is cancelled when the view model is
 * cleared.
 */
@HiltViewModel
class EyeglassesPrescriptionViewModel @Inject constructor(
    private val eyeglassesRepository: EyeglassesRepository,
    private val contactsRepository: ContactsPrescriptionSync,
    private val cancelNotificationUseCase: CancelNotificationUseCase,
    private val formatEyeglassesPrescriptionForIntentUseCase: FormatEyeglassesPrescriptionUseCase,
    private val convertPrescriptionToContactsUseCase: ConvertPrescriptionToContactsUseCase,
    private val convertPrescriptionToReadingUseCase: ConvertPrescriptionToReadingUseCase,
    private val convertPrescriptionToDistanceUseCase: ConvertPrescriptionToDistanceUseCase,
    private val convertPrescriptionToComputerUseCase: ConvertPrescriptionToComputerUseCase,
    private val mimeRaTrackingService: EyeLogTrackingService
) : ViewModel() {
    /**
     * Holds the last prescription received from the flow or passed to setPrescription, and is null
     * before either happens. Every update, delete, conversion and format call builds on this
     * object rather than on the display state.
     */
    private var currentPrescription: EyeglassesPrescription? = null
    /**
     * Because this is a Compose mutable state, composables that read currentState recompose
     * whenever setState replaces the value. Every change goes through copy, so fields that a call
     * does not touch keep their values.
     */
    private val state = mutableStateOf(EyeglassesDisplayUiState())
    val currentState: EyeglassesDisplayUiState
        get() = state.value

    /**
     * Returns the cached prescription, which is null until the first emission or setPrescription
     * call.
     */
    fun getPrescription(): EyeglassesPrescription? {
        return currentPrescription
    }

    /**
     * Each call launches a new collector that lives until viewModelScope is cancelled, so calling
     * it again with another id adds a second writer to the same state.
     */
    fun observePrescription(id: Long) {
        viewModelScope.launch {
            // Null emissions are dropped, so the cache and the sections keep their last values
            // instead of being cleared.
            eyeglassesRepository.getPrescriptionFlow(id).filterNotNull().collect { prescription ->
                setPrescription(prescription)
                // The stored lens type is mapped to a FocusType, which chooses both the conversion
                // offered and the lensType value placed in the state.
                val focusType = prescription.lensesType.toFocusType()
                // Only the three single-vision focus types get ContactConversion. Any other type,
                // for example PROGRESSIVE, gets MultipleConversions.
                val conversionType = when(focusType){
                    FocusType.DISTANCE -> ConversionType.ContactConversion
                    FocusType.READING -> ConversionType.ContactConversion
                    FocusType.COMPUTER -> ConversionType.ContactConversion
                    else -> ConversionType.MultipleConversions
                }
                val prescriptionName = prescription.prescriptionName
                val lensType = prescription.lensesType

                //lens Type and Prescription date
                val lensTypePresDate = prescription.let { pres ->
                   EyeglassesSection.BasicInfoSection(
                        lensType = lensType,
                        prescriptionDate = pres.prescriptionDate,
                        expiryDate = pres.expiryDate ?: "",
                        prescribedBy = pres.prescribedBy ?: "",
                        renewalReminder = pres.renewalReminderDate ?: ""
                    )
                }.let { section ->
                   UiEyeglassesDisplaySection(
                        section = section
                    )
                }

                // Each LabelValuePair here takes the right-eye value first and the left-eye value
                // second, the same order as every other pair in this method. Only the near-add
                // values go through orDash.
                val sphereCylinderAxis = EyeglassesSection.SphereCylinderAxisSection(
                    sphere = LabelValuePair(prescription.sphereRight, prescription.sphereLeft),
                    cylinder = LabelValuePair(prescription.cylinderRight, prescription.cylinderLeft),
                    axis = LabelValuePair(prescription.axisRight, prescription.axisLeft),
                    nearAdd = LabelValuePair(prescription.nearAddRight.orDash(),prescription.nearAddLeft.orDash()),
                    lensType = focusType
                )

                // No show argument is passed, so whether this section is visible depends on the
                // wrapper's default.
                val sphereCylinderAxisSection =  UiEyeglassesDisplaySection(
                    section = sphereCylinderAxis
                )

                // The add section is shown only for these two focus types. A DISTANCE
                // prescription, for example, still builds the section but marks it hidden.
                val trifocalOrProgressive = focusType in listOf(
                    FocusType.TRIFOCAL,
                    FocusType.PROGRESSIVE
                )
                // The section content does not depend on the boolean passed through let.
                // Visibility comes only from the show flag set on the wrapper below.
                val addValuesSection = trifocalOrProgressive.let{ trifocalOrProgressive ->
                    EyeglassesSection.AddSection(
                        nearAdd = LabelValuePair(prescription.nearAddRight.orDash(), prescription.nearAddLeft.orDash()),
                        intAdd = LabelValuePair(prescription.intAddRight.orDash(), prescription.intAddLeft.orDash())
                    )

                }.let { addSection ->
                    UiEyeglassesDisplaySection(
                        show = trifocalOrProgressive,
                        section = addSection
                    )
                }

                // The prism section is shown only when prismSelected is true. Each cell joins the
                // prism value and its base through formatValueWithUnit, so "1.50" with base "X"
                // becomes "1.50 X", and "0.00" becomes a dash.
                val prisms = prescription.prismSelected.let { show ->
                    EyeglassesSection.PrismSection(
                        hor = LabelValuePair(
                            formatValueWithUnit(prescription.prismHorRight, prescription.baseHorRight),
                            formatValueWithUnit(prescription.prismHorLeft, prescription.baseHorLeft)
                        ),
                        ver = LabelValuePair(
                            formatValueWithUnit(prescription.prismVerRight, prescription.baseVerRight),
                            formatValueWithUnit(prescription.prismVerLeft, prescription.baseVerLeft)
                        )
                    ).let { section ->
                        UiEyeglassesDisplaySection(
                            show = show,
                            section = section
                        )
                    }
                }

                // The PD section is shown only when pdSelected is true. Its content depends on the
                // PD type and on the near/distance checkbox, which gives four cases. Because this
                // when is used as a value with no else branch, these two branches cover every
                // PdType.
                val pdDetailsSection = prescription.pdSelected.let { show ->
                    EyeglassesSection.PdSection(
                        pd = when(prescription.pdType){
                            PdType.SINGLE -> {
                                // When checked, a single PD shows separate distance and near
                                // values rather than the one singlePd value.
                                if(prescription.nearDistancePdCheckedState){
                                    DistanceNearValue.SingleNearDistanceValue(
                                        distance = prescription.singlePdDistance,
                                        near = prescription.singlePdNear
                                    )
                                } else {
                                    DistanceNearValue.SingleValue(single = prescription.singlePd)
                                }
                            }
                            PdType.DUAL -> {
                                // When checked, a dual PD shows right/left pairs for both distance
                                // and near. Otherwise it shows only the plain right and left
                                // values.
                                if(prescription.nearDistancePdCheckedState){
                                    DistanceNearValue.DualNearDistanceValue(
                                        distance = LabelValuePair(prescription.dualPDDistanceRight, prescription.dualPdDistanceLeft),
                                        near = LabelValuePair(prescription.dualPdNearRight, prescription.dualPdNearLeft)
                                    )
                                } else {
                                    DistanceNearValue.DualValue(prescription.dualPdRight, prescription.dualPdLeft)
                                }
                            }
                        }
                    ).let { section ->
                        UiEyeglassesDisplaySection(
                            show = show,
                            section = section
                        )
                    }
                }

                // A null recommendations list becomes an empty list, so the section always has a
                // non-null list to show.
                val recommendations = prescription.recommendations.let {
                        EyeglassesSection.RecommendationsSection(
                            recommendations = it ?: listOf()
                        )
                    }.let { section ->
                        UiEyeglassesDisplaySection(section = section)
                    }

                // A null note becomes an empty string, so the note section is always built.
                val note = prescription.note.let {
                    EyeglassesSection.NoteSection(
                        note = it ?: ""
                    )
                }.let { section ->
                    UiEyeglassesDisplaySection(
                        section = section
                    )
                }

                // The sections are handed to the state in this order.
                val sections = listOf(
                    lensTypePresDate,
                    sphereCylinderAxisSection,
                    addValuesSection,
                    prisms,
                    pdDetailsSection,
                    recommendations,
                    note
                )
                // copy keeps the dialog, delete-dialog and snack bar fields exactly as they were
                // before this emission.
                setState(currentState.copy(
                    prescriptionName = prescriptionName,
                    lensesType = focusType,
                    sections = sections,
                    fabType = conversionType
                ))


            }
        }
    }

    /**
     * Every state change in this class passes through this one assignment.
     */
    private fun setState(newState: EyeglassesDisplayUiState) {
        state.value = newState
    }

    /**
     * A value set here is replaced by the next emission from the observed flow.
     */
    fun setPrescription(prescription: EyeglassesPrescription) {
        currentPrescription = prescription
    }

    /**
     * Toggles only the delete confirmation flag and leaves the rest of the state untouched.
     */
    fun showDeleteDialog(show: Boolean) {
        setState(currentState.copy(showDeleteDialog = show))
    }

    /**
     * Replaces the info dialog state as a whole.
     */
    fun updateDialogState(state: InfoDialogState) {
        setState(currentState.copy(dialogState = state))
    }

    /**
     * Saves a copy of the cached prescription with the new note. With nothing cached, no write
     * happens and no message is shown.
     */
    fun updateNote(note: String) {
        viewModelScope.launch {
            try {
                currentPrescription?.let {
                    val prescription = it.copy(note = note)
                    eyeglassesRepository.updatePrescription(prescription)
                }

            } catch (exception: Exception) {
                // A repository failure is caught inside the coroutine, so the UI sees a generic
                // error snack bar instead of a crash, and the exception text goes to the tracking
                // log.
                AppLogger.debug("Ooops something went wrong. Please try again")
                setState(currentState.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                mimeRaTrackingService.logError("Error updating eyeglasses prescription: $exception")
            }
        }
    }

    /**
     * The given list replaces the stored recommendations completely; nothing is merged. Failures
     * are handled the same way as in updateNote.
     */
    fun updateRecommendations(recommendation: List<String>) {
        viewModelScope.launch {
            try {
                currentPrescription?.let {
                    val prescription = it.copy(recommendations = recommendation)
                    eyeglassesRepository.updatePrescription(prescription)
                }

            } catch (e: Exception) {
                AppLogger.debug("Ooops something went wrong. Please try again")
                setState(currentState.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                mimeRaTrackingService.logError("Error updating eyeglasses prescription: $e")
            }
        }
    }

    /**
     * lensesType is the target single-vision type, not the type of the cached prescription. The
     * call returns before launching anything when no prescription is cached.
     */
    fun convertToSingleVision(
        prescriptionName: String,
        lensesType: FocusType,
        onConversionSuccess: () -> Unit
    ) {
        val prescription = currentPrescription ?: return

        viewModelScope.launch {
            // Use the appropriate use case based on lensesType
            val result = when (lensesType) {
                FocusType.READING -> {
                    convertPrescriptionToReadingUseCase.execute(
                        ConvertPrescriptionToReadingUseCaseInput(
                            eyeglassesPrescription = prescription,
                            prescriptionName = prescriptionName
                        )
                    )
                }
                FocusType.DISTANCE -> {
                    convertPrescriptionToDistanceUseCase.execute(
                        ConvertPrescriptionToDistanceUseCaseInput(
                            eyeglassesPrescription = prescription,
                            prescriptionName = prescriptionName
                        )
                    )
                }
                FocusType.COMPUTER -> {
                    convertPrescriptionToComputerUseCase.execute(
                        ConvertPrescriptionToComputerUseCaseInput(
                            eyeglassesPrescription = prescription,
                            prescriptionName = prescriptionName
                        )
                    )
                }
                else -> null
            } ?: return@launch

            when (result) {
                is Result.Success -> {
                    AppLogger.debug("successful conversion with prescription: ${result.data}  ")
                    try {
                        // The converted prescription is saved as a new entry. If result.data is
                        // null, the !! throws inside the try, and that path ends with the
                        // conversion error message.
                        eyeglassesRepository.insertPrescription(result.data!!)
                        // The caller's callback runs before the success message and tracking. If
                        // the callback throws, the catch below shows a conversion error even
                        // though the insert has already happened.
                        onConversionSuccess()
                        setState(currentState.copy(showSnackBarMessage = SnackBarMessage.PRESCRIPTION_CONVERSION_SUCCESS))
                        // The tracking service records the target type name, for example
                        // "READING".
                        mimeRaTrackingService.trackConversion(lensesType.name)
                    } catch (exception: Exception) {
                        setState(currentState.copy(showSnackBarMessage = SnackBarMessage.PRESCRIPTION_CONVERSION_ERROR))
                        mimeRaTrackingService.trackErrorDetails(exception.message ?: "")
                        mimeRaTrackingService.logError("Error converting to single vision prescription: $exception")
                    }

                }
                is Result.Error -> {
                    AppLogger.debug("Error converting")
                    setState(currentState.copy(showSnackBarMessage = SnackBarMessage.PRESCRIPTION_CONVERSION_ERROR))
                    mimeRaTrackingService.logError("Error converting bifocal to ${lensesType.name}: ${result.exception}")
                }
                is Result.Loading -> { }
            }
        }
    }

    /**
     * Unlike the single-vision path, this passes currentPrescription to the use case even when it
     * is null, and leaves the handling of that case to the use case.
     */
    fun convertToContacts(
        prescriptionName: String,
        bvdRight: String,
        bvdLeft: String,
        dominantSelectionState: Boolean,
        checkedDominantEye: EyeSide,
        onConversionSuccess: () -> Unit
    ) {
        viewModelScope.launch {
           // The BVD values go to the use case as the raw strings the caller supplied. The
           // dominant eye is passed together with the flag that says whether it was selected.
           val result = convertPrescriptionToContactsUseCase.execute(ConvertPrescriptionToContactsUseCaseInput(
                   eyeglassesPrescription = currentPrescription,
                   prescriptionName = prescriptionName,
                   bvdRight = bvdRight,
                   bvdLeft = bvdLeft,
                   dominantSelectionState = dominantSelectionState,
                   dominant = checkedDominantEye
               )
           )

            when(result){
                is Result.Success -> {
                    // A successful result with null data ends the coroutine silently, with no
                    // snack bar.
                    val contactsPrescription = result.data ?: return@launch
                    try {
                        // Contact lens prescriptions are saved through a separate repository from
                        // eyeglasses prescriptions.
                        contactsRepository.insertContactsPrescription(contactsPrescription)
                        onConversionSuccess()
                        setState(currentState.copy(showSnackBarMessage = SnackBarMessage.EYEGLASSES_TO_CONTACTS_PRESCRIPTION_CONVERSION_SUCCESS))
                        mimeRaTrackingService.trackContactConversion()
                    } catch (exception: Exception) {
                        setState(currentState.copy(showSnackBarMessage = SnackBarMessage.PRESCRIPTION_CONVERSION_ERROR))
                        mimeRaTrackingService.logError("Error saving converted contact lens prescription: $exception")
                    }
                }
                is Result.Error -> {
                    AppLogger.debug("Error converting")
                    setState(currentState.copy(showSnackBarMessage = SnackBarMessage.PRESCRIPTION_CONVERSION_ERROR))
                    // The exception message goes to trackErrorMessage, and the full exception goes
                    // to logError.
                    mimeRaTrackingService.trackErrorMessage(result.exception.message ?: "" )
                    mimeRaTrackingService.logError("Error converting to contact lens prescription: ${result.exception}")
                }
                is Result.Loading -> { }
            }
        }
    }

    /**
     * Deleting with nothing cached returns without showing any message.
     */
    fun deletePrescription(onDeleteSuccessful: () -> Unit) {
        viewModelScope.launch {
            try {
                val prescription = currentPrescription ?: return@launch
                // The reminder notification is cancelled before the prescription is deleted, and
                // only when a renewal reminder was selected. If cancelling throws, the delete is
                // skipped and a generic error is shown instead.
                if (prescription.renewalReminderSelected) {
                    // The notification is identified by the fixed type "EYEGLASSES" together with
                    // the prescription's name, id and lens type.
                    cancelNotificationUseCase.execute(CancelNotificationInput(
                        prescriptionType = "EYEGLASSES",
                        name = prescription.prescriptionName,
                        prescriptionId = prescription.id,
                        lensType = prescription.lensesType
                    ))
                }
                eyeglassesRepository.deletePrescription(prescription)
                // The success message is set before the caller's callback runs. If the callback
                // throws, the catch replaces that message with the generic error.
                setState(currentState.copy(showSnackBarMessage = SnackBarMessage.DELETE_SUCCESS))
                onDeleteSuccessful()
            } catch (exception: Exception) {
                setState(currentState.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                mimeRaTrackingService.logError("Error deleting eyeglasses prescription: $exception")
            }
        }
    }

    /**
     * Builds a text version of the cached prescription and passes it to onFormatted only when the
     * use case succeeds. Nothing is cached means nothing happens.
     */
    fun formatForIntent(onFormatted: (String) -> Unit) {
        viewModelScope.launch {
            val prescription = currentPrescription ?: return@launch
            when (val result = formatEyeglassesPrescriptionForIntentUseCase.execute(prescription)) {
                is Result.Success -> onFormatted(result.data)
                is Result.Error -> {
                    AppLogger.debug("Error formatting")
                    // A formatting error shows the generic snack bar and is not sent to the
                    // tracking service.
                    setState(currentState.copy(showSnackBarMessage = SnackBarMessage.GENERIC_ERROR))
                }
                is Result.Loading -> { }
            }
        }
    }

    // A zero value is shown as a dash instead of the value with its unit
    private fun formatValueWithUnit(value: String, unit: String): String =
        if (value == "0.00") "—" else "$value $unit"
}
