/*
 * Collects step two of an eyeglasses prescription and saves it, using the EyeglassesEntryViewModel
 * shared with step one, so it takes no id. The content lays out sphere and ADD, cylinder, prism,
 * PD, recommendation and note sections, with option lists from prescriptionInputs. Sections never
 * open sheets or pickers themselves; they post sheet or picker state to the view model, and the
 * screen shows regularPickerSheet, PrismModalBottomSheet and DialogStateHost from it. Save calls
 * submitForm, and submitState then shows a loading dialog or, on Success, navigates once with the
 * returned id.
 */
package app.prescription.entry

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import app.contacts.prescription.EyeglassesPrescription
import app.contacts.prescription.PrescriptionInputLists
import seltenor.entry.EntryErrorType
import app.prescription.entry.model.EyeglassesEntryUiState
import dorlevio.bridelix.PrismBottomSheetState
import app.prescription.entry.viewmodel.EyeglassesEntryViewModel
import app.prescription.result.ResultState
import dorlevio.bridelix.components.PDEntrySection
import dorlevio.bridelix.components.PrismModalBottomSheet
import dorlevio.bridelix.components.PrismEntrySection
import dorlevio.bridelix.components.EyeglassesAstigmatismSection
import dorlevio.bridelix.components.SphereAndAddEntrySection
import kotlinx.coroutines.launch
import prescription.components.alertDialog
import prescription.components.loadingDialog
import prescription.components.regularPickerSheet
import prescription.components.RegularBottomSheetState
import prescription.components.DialogStateHost
import prescription.components.InfoDialogState
import prescription.components.entryScreenTopBar
import prescription.components.entryBottomBar
import prescription.components.recommendationsEntry
import prescription.components.showNotesEntry

/**
 * Stateless: it reads uiState and prescriptionInputs and routes every change, whether a field
 * value or a sheet or picker request, through the callbacks to the caller.
 */
@Composable
internal fun EyeglassesEntrySecondContent(
    innerPadding: PaddingValues,
    uiState: EyeglassesEntryUiState,
    prescriptionInputs: PrescriptionInputLists,
    onPrescriptionChanged: (EyeglassesPrescription) -> Unit,
    onRegularBottomSheetChanged: (RegularBottomSheetState) -> Unit,
    onPrismBottomSheetChanged: (PrismBottomSheetState) -> Unit,
    onValuePickerChanged: (InfoDialogState) -> Unit,
    onIntAddSelectedChanged: (Boolean) -> Unit
) {
    // One snapshot of the prescription goes to every section, and each one sends back a modified
    // copy.
    val prescription = uiState.prescription

    // Missing input lists become empty lists, so each section gets a non-null list even when no
    // options were loaded.
    val sphList = prescriptionInputs.sphereList ?: emptyList()
    // The same ADD list feeds both the near and the intermediate ADD options below.
    val addList = prescriptionInputs.addList ?: emptyList()

    // Padding keeps the form clear of the top and bottom bars. Scrolling lets all sections fit,
    // and they appear in call order.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // showNearAdd, showIntAdd and isIntAddSelected are passed through from uiState unchanged,
        // and toggling the intermediate ADD goes back through onIntAddSelectedChanged.
        SphereAndAddEntrySection(
            prescription = prescription,
            showNearAdd = uiState.showNearAdd,
            showIntAdd = uiState.showIntAdd,
            sphereList = sphList,
            nearAddList = addList,
            intAddList = addList,
            updateState = onPrescriptionChanged,
            updateBottomSheetState = onRegularBottomSheetChanged,
            updateInfoDialogState = onValuePickerChanged,
            updateIntAddSelected = onIntAddSelectedChanged,
            intAddSelected = uiState.isIntAddSelected
        )
        // Cylinder options get the same null-to-empty treatment inline.
        EyeglassesAstigmatismSection(
            prescription = prescription,
            cylinderList = prescriptionInputs.cylinderList ?: emptyList(),
            updateState = onPrescriptionChanged,
            updateBottomSheetState = onRegularBottomSheetChanged,
            updateInfoDialogState = onValuePickerChanged
        )
        // No prism list is passed here; the section only posts a prism sheet state, and the list
        // is supplied when the screen builds PrismModalBottomSheet.
        PrismEntrySection(
            prescription = prescription,
            updateState = onPrescriptionChanged,
            updateBottomSheetState = onPrismBottomSheetChanged,
            updateInfoDialogState = onValuePickerChanged
        )
        // The PD section's near and distance checkbox shows for the lens types that have a near ADD.
        PDEntrySection(
            prescription = prescription,
            showCheckbox = uiState.showNearAdd,
            pdSingleList = prescriptionInputs.singlePdList ?: emptyList(),
            pdDualList = prescriptionInputs.dualPdList ?: emptyList(),
            updateState = onPrescriptionChanged,
            updateBottomSheetState = onRegularBottomSheetChanged,
            updateInfoDialogState = onValuePickerChanged
        )
        // Each copy starts from the current prescription and replaces only one field, so the other
        // entered values are kept.
        recommendationsEntry(
            prescription = prescription,
            recommendationsList = stringArrayResource(R.array.eyeglasses_recommendations).toList(),
            updateList = { onPrescriptionChanged(uiState.prescription.copy(recommendations = it)) }
        )
        // Notes replace only the note field of the current prescription.
        showNotesEntry(
            prescription = prescription,
            updateValue = { onPrescriptionChanged(uiState.prescription.copy(note = it)) }
        )
    }
}

/**
 * No prescription id is taken: the prescription comes from the view model shared with step one,
 * and the saved id arrives through submitState on success.
 */
@Composable
fun EyeglassesEntrySecondScreen(
    viewModel: EyeglassesEntryViewModel,

    onBackClick: () -> Unit,
    navigateToPrescriptionDetailScreen: (prescriptionId: Long) -> Unit,

) {
    // Read on each composition; the submit handling, the content and the sheets all depend on it.
    val uiState = viewModel.uiState
    // Option lists for every picker; any of them may be null and is replaced with an empty list
    // where it is used.
    val inputs = viewModel.prescriptionInputs

    // Runs the error snackbar; its jobs are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Scaffold layout
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { Snackbar(it) }
            )
        },
        topBar = {
            entryScreenTopBar(
                onBackClick = onBackClick
            )
        },
        bottomBar = {
            entryBottomBar(
                R.string.save,
                onClick = {
                    viewModel.submitForm()
                }
            )
        }
    ) { innerPadding ->
        // Loading indicator while submitting, navigation once the result is there
        when (uiState.submitState) {
            // The form below stays composed while submitting, so its entered values remain in
            // place.
            ResultState.Loading -> loadingDialog()
            is ResultState.Success -> LaunchedEffect(uiState.submitState) { navigateToPrescriptionDetailScreen((uiState.submitState as ResultState.Success).data) }
            else -> {}
        }

        // Every callback forwards straight to a view model setter, so the sheets and dialogs below
        // see each change on the next composition.
        EyeglassesEntrySecondContent(
            innerPadding = innerPadding,
            uiState = uiState,
            prescriptionInputs = inputs,
            onPrescriptionChanged = { prescription ->
                viewModel.updatePrescription(prescription)
            },
            onRegularBottomSheetChanged = { sheetState ->
                viewModel.updateRegularBottomSheetState(sheetState)
            },
            onPrismBottomSheetChanged = { sheetState ->
                viewModel.updatePrismBottomSheetState(sheetState)
            },
            onValuePickerChanged = { pickerState ->
                viewModel.updateValuePickerState(pickerState)
            },
            onIntAddSelectedChanged = { isSet ->
                viewModel.setIntAddSelected(isSet)
            }
        )

        // Show dialog if the state indicates so
        uiState.regularBottomSheetState.let { sheetState ->
            if (sheetState.isShown) {
                // The sheet is composed only while its state is visible. On dismiss it is replaced
                // with a hidden state.
                regularPickerSheet(
                    regularBottomSheetState = sheetState,
                    onCancel = {
                        viewModel.updateRegularBottomSheetState(RegularBottomSheetState(false))
                    }
                )
            }
        }

        // The prism sheet checks isVisible, while the regular sheet above checks isShown.
        uiState.prismBottomSheetState.let { sheetState ->
            if (sheetState.isVisible) {
                // A null list from the inputs is replaced with an empty one, so the sheet always
                // receives a list.
                var prismList = inputs.prismList
                if (prismList == null) {
                    prismList = emptyList()
                }
                // Only dismissal is handled here; a fresh PrismBottomSheetState(false) replaces
                // whatever state opened the sheet.
                PrismModalBottomSheet(
                    prismBottomSheetState = sheetState,
                    prismList = prismList,
                    onDismiss = {
                        viewModel.updatePrismBottomSheetState(PrismBottomSheetState(false))
                    }
                )
            }
        }

        // The picker dialog stays in composition at all times, and its own state decides whether
        // anything is shown.
        DialogStateHost(
            dialogState = uiState.valuePickerState,
            onDialogStateChange = { pickerState ->
                viewModel.updateValuePickerState(pickerState)
            }
        )

        // Handle error state: show Snackbar for general errors, a dialog otherwise
        uiState.errorState?.let { error ->
            when (error) {
                // Only GENERAL_ERROR uses a snackbar; every other type shows an alert whose button
                // text is got_it, unlike the OK button on step one.
                EntryErrorType.GENERAL_ERROR -> {
                    // The message is resolved here because stringResource must be called during
                    // composition and cannot be called inside the coroutine.
                    val message = stringResource(error.textRes)
                    // Keyed on the error value, so the snackbar is launched once per distinct
                    // error; later recompositions with the same error do not show it again. The
                    // error is cleared only after showSnackbar returns, which happens once the
                    // snackbar is dismissed or times out.
                    LaunchedEffect(error) {
                        // Because this job runs in the screen's scope, leaving the screen cancels
                        // it before updateError(null) runs, so the error clears only if the
                        // snackbar ends while the screen is still shown.
                        scope.launch {
                            // Dismissing any visible snackbar first stops the new message from
                            // waiting in the host's queue behind the older one.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(message)
                            // Clearing the error removes this branch from composition. A later
                            // error with the same type can then launch a new snackbar.
                            viewModel.updateError(null)
                        }
                    }
                }
                else -> {
                    // Confirm and dismiss both clear the error, so either action closes the
                    // dialog.
                    alertDialog(
                        textId = error.textRes,
                        confirmTextId = R.string.got_it,
                        onDismiss = { viewModel.updateError(null) },
                        onConfirm = { viewModel.updateError(null) }
                    )
                }
            }
        }
    }
}
