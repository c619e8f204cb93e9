/*
 * Builds the second page of the new contact-lens entry flow. ContactsLensEntryScreenTwo reads
 * state and input lists from PrescriptionViewModel, draws ContactsEntrySecondContent inside a
 * Scaffold, and sends every edit back as a view-model call, so the page holds no editing state of
 * its own. Over the content it draws further layers from the same state: the loading dialog or
 * navigation after a save, the value picker sheet, the info dialog host, and errors shown as
 * either a snackbar or an alert. The bottom bar starts the save.
 */
package seltenor.composables

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.PrescriptionInputLists
import prescription.model.LensType
import app.prescription.Result
import app.prescription3.PrescriptionViewModel
import bridelix.astigmatismSection
import bridelix.powerSection
import seltenor.entry.ContactsEntryState
import seltenor.entry.EntryErrorType
import kotlinx.coroutines.launch
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState
import prescription.components.alertDialog
import prescription.components.DialogStateHost
import prescription.components.loadingDialog
import prescription.components.newPrescriptionBar
import prescription.components.entryBottomBar
import prescription.components.recommendationsEntry
import prescription.components.regularPickerSheet
import prescription.components.showNotesEntry

/**
 * The page body keeps no state of its own. Each section receives the current prescription and
 * reports a changed copy through onPrescriptionChange, while picker and info requests go to their
 * own callbacks. Which sections appear depends on state.isMultifocal and state.lensType.
 */
@Composable
internal fun ContactsEntrySecondContent(
    innerPadding: PaddingValues,
    state: ContactsEntryState,
    inputLists: PrescriptionInputLists,
    onPrescriptionChange: (ContactsPrescription) -> Unit,
    onBottomSheetChange: (RegularBottomSheetState) -> Unit,
    onInfoDialogChange: (InfoDialogState) -> Unit,
    onHasDominantEyeChange: (Boolean) -> Unit,
) {
    //Scrollable container
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // Input lists that are null fall back to empty lists, so their pickers offer no choices.
        powerSection(
            prescription = state.prescription,
            showAdd = state.isMultifocal,
            dominant = state.hasDominantEye,
            sphereList = inputLists.sphereList ?: emptyList(),
            addList = inputLists.addList ?: emptyList(),
            baseCurveList = inputLists.baseCurveList ?: emptyList(),
            diameterList = inputLists.diameterList ?: emptyList(),
            updateState = onPrescriptionChange,
            updateBottomSheetState = onBottomSheetChange,
            updateInfoDialogState = onInfoDialogChange,
            updateDominantSelected = onHasDominantEyeChange,
        )

        // The cylinder entry is only offered for toric lens types.
        if (
            state.lensType == LensType.MULTIFOCAL_TORIC ||
            state.lensType == LensType.TORIC
        ) {
            // For example, with LensType.SPHERICAL or LensType.MULTIFOCAL the condition is false,
            // so no cylinder section is drawn at all.
            astigmatismSection(
                prescription = state.prescription,
                cylinderList = inputLists.cylinderList ?: emptyList(),
                updateState = onPrescriptionChange,
                updateBottomSheetState = onBottomSheetChange,
                updateInfoDialogState = onInfoDialogChange,
            )
        }

        // The choices come from the string array on every composition. Each change copies
        // state.prescription with only the recommendations replaced, so all other fields keep the
        // values this composition read.
        recommendationsEntry(
            prescription = state.prescription,
            recommendationsList = stringArrayResource(R.array.list_of_recommendations).toList(),
            updateList = { list ->
                onPrescriptionChange(state.prescription.copy(recommendations = list))
            }
        )

        // The same pattern as recommendations: the new text replaces only the note field of a copy
        // of the current prescription.
        showNotesEntry(
            prescription = state.prescription,
            updateValue = { text ->
                onPrescriptionChange(state.prescription.copy(note = text))
            }
        )
    }
}

/**
 * Contact Lens entry Screen 2
 */
@ExperimentalMaterial3Api
@Composable
fun ContactsLensEntryScreenTwo(
    viewModel: PrescriptionViewModel,
    onBackClick: () -> Unit,
    navigateToPrescriptionDetailScreen: (prescriptionId: Long) -> Unit,
) {
    // This one state object drives every layer below: content, result handling, sheet, info dialog
    // and errors.
    val state = viewModel.state
    val inputLists = viewModel.options
    // Snackbar coroutines run in this scope, which lasts as long as the screen stays composed.
    val coroutineScope = rememberCoroutineScope()
    // The host is remembered so queued snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        topBar = { newPrescriptionBar(onBackClick) },
        bottomBar = {
            entryBottomBar(label = R.string.bar_new_contact_lens) {
                // The outcome of saving comes back through state.result, not through this
                // callback.
                viewModel.savePrescription()
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState, snackbar = { data ->
            Snackbar(
                shape = MaterialTheme.shapes.extraSmall,
                containerColor = MaterialTheme.colorScheme.error,
            ) {
                // This snackbar uses the error container color and shows only the message text,
                // with no action button.
                Text(
                    text = data.visuals.message,
                    fontSize = 16.sp,
                )
            }
        }) }
    ) { innerPadding ->
        when (state.result) {
            // The loading dialog stays composed for as long as result remains Loading.
            Result.Loading -> loadingDialog()
            is Result.Success -> {
                // A successful save hands the saved prescription to navigation. Loading shows a
                // dialog, and any other result draws nothing extra.
                LaunchedEffect(state.result) { navigateToPrescriptionDetailScreen((state.result as Result.Success).data) }
            }
            else -> Unit
        }

        // Content
        ContactsEntrySecondContent(
            innerPadding = innerPadding,
            state = state,
            inputLists = inputLists,
            onPrescriptionChange = { viewModel.updatePrescription(it) },
            onBottomSheetChange = { viewModel.setBottomSheet(it) },
            onInfoDialogChange = { viewModel.setInfoDialog(it) },
            onHasDominantEyeChange = { viewModel.setHasDominantEye(it) },
        )

        // The sections set this sheet state through onBottomSheetChange, and this screen only
        // reads it back from the view model.
        val bottomSheet: RegularBottomSheetState = state.bottomSheet
        // The sheet is only composed while show is true. Dismissing reuses setBottomSheet with a
        // hidden state.
        if (bottomSheet.isShown) {
            regularPickerSheet(
                regularBottomSheetState = bottomSheet,
                onCancel = { viewModel.setBottomSheet(RegularBottomSheetState(false)) },
            )
        }

        // Info requests from the sections go to setInfoDialog and come back here as
        // state.infoDialog.
        val dialogState: InfoDialogState = state.infoDialog
        // Unlike the value picker sheet, this picker is composed unconditionally and gets the whole
        // info dialog state.
        DialogStateHost(
            dialogState = dialogState,
            onDialogStateChange = { viewModel.setInfoDialog(it) }
        )

        // General errors appear as a snackbar, and every other error type opens an alert that
        // stays until the user dismisses or confirms it. Both paths clear the error with
        // showError(null).
        if (state.errorType != null) {
            when (state.errorType) {
                EntryErrorType.GENERAL_ERROR -> {
                    // stringResource can only be read during composition, so the text is resolved
                    // here rather than inside the coroutine.
                    val message = stringResource(id = state.errorType.textRes)
                    // Keyed on the error type, so the snackbar is shown once per distinct error.
                    // The work runs in the screen's scope, and the error is cleared only after
                    // showSnackbar returns when the snackbar is dismissed or times out.
                    LaunchedEffect(state.errorType) {
                        coroutineScope.launch {
                            // SnackbarHostState shows one snackbar at a time and queues later
                            // calls, so the current one is dismissed first to let this message
                            // appear at once.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            // The message was resolved during composition, so it is the text
                            // captured when the effect started.
                            snackbarHostState.showSnackbar(message)
                            // Until this line runs, errorType stays GENERAL_ERROR, so the effect
                            // is not restarted for the same error while its snackbar is showing.
                            viewModel.showError(null)
                        }
                    }
                }
                else -> alertDialog(
                    textId = state.errorType.textRes,
                    confirmTextId = R.string.got_it,
                    onDismiss = { viewModel.showError(null) },
                    onConfirm = { viewModel.showError(null) },
                )
            }
        }
    }
}
