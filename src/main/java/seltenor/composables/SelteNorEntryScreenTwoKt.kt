package seltenor.composables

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
import app.prescription.LensType
import app.prescription.Result
import app.prescription3.PrescriptionViewModel
import seltenor.components.astigmatismSection
import seltenor.components.powerSection
import seltenor.entry.SelteNorEntryState
import seltenor.entry.SelteNorErrorType
import kotlinx.coroutines.launch
import prescription.components.District
import prescription.components.RegularBottomSheetState
import prescription.components.alertDialog
import prescription.components.districtPicker
import prescription.components.loadingDialog
import prescription.components.newPrescriptionBar
import prescription.components.brideLixBottomBar
import prescription.components.recommendationsEntry
import prescription.components.regularPickerSheet
import prescription.components.showNotesEntry

@Composable
private fun ContactsEntrySecondContent(
    innerPadding: PaddingValues,
    state: SelteNorEntryState,
    inputLists: PrescriptionInputLists,
    onPrescriptionChange: (ContactsPrescription) -> Unit,
    onRegionChange: (RegularBottomSheetState) -> Unit,
    onDistrictChange: (District) -> Unit,
    onRenewalChange: (Boolean) -> Unit,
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
            value = state.prescription,
            isDominantEye = state.isDominantEye,
            isAstigmatismShown = state.isAstigmatismShown,
            prescriptionData = inputLists.sphereList ?: emptyList(),
            addList = inputLists.addList ?: emptyList(),
            baseCurveList = inputLists.baseCurveList ?: emptyList(),
            diameterList = inputLists.diameterList ?: emptyList(),
            onPrescriptionChange = onPrescriptionChange,
            onRegionChange = onRegionChange,
            onDistrictChange = onDistrictChange,
            onRenewalChange = onRenewalChange,
        )

        // The cylinder entry is only offered for toric lens types.
        if (
            state.lensType == LensType.MULTIFOCAL_TORIC ||
            state.lensType == LensType.TORIC
        ) {
            astigmatismSection(
                value = state.prescription,
                prescriptionData = inputLists.cylinderList ?: emptyList(),
                onPrescriptionChange = onPrescriptionChange,
                onRegionChange = onRegionChange,
                onDistrictChange = onDistrictChange,
            )
        }

        recommendationsEntry(
            value = state.prescription,
            entries = stringArrayResource(R.array.list_of_recommendations).toList(),
            updateList = { list ->
                onPrescriptionChange(state.prescription.copy(recommendations = list))
            }
        )

        showNotesEntry(
            value = state.prescription,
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
fun ContactsLensBrideLixScreenTwo(
    viewModel: PrescriptionViewModel,
    onBackClick: () -> Unit,
    navigateToPrescriptionDetailScreen: (ContactsPrescription) -> Unit,
) {
    val state = viewModel.state
    val inputLists = viewModel.options
    val coroutineScope = rememberCoroutineScope()
    // The host is remembered so queued snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        topBar = { newPrescriptionBar(onBackClick) },
        bottomBar = {
            brideLixBottomBar(messageId = R.string.bar_new_contact_lens) {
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
                Text(
                    text = data.visuals.message,
                    fontSize = 16.sp,
                )
            }
        }) }
    ) { innerPadding ->
        when (state.result) {
            Result.Loading -> loadingDialog()
            is Result.Success -> {
                // A successful save hands the saved prescription to navigation. Loading shows a
                // dialog, and any other result draws nothing extra.
                navigateToPrescriptionDetailScreen((state.result as Result.Success).data)
            }
            else -> Unit
        }

        // Content
        ContactsEntrySecondContent(
            innerPadding = innerPadding,
            state = state,
            inputLists = inputLists,
            onPrescriptionChange = { viewModel.updatePrescription(it) },
            onRegionChange = { viewModel.setRegion(it) },
            onDistrictChange = { viewModel.setDistrict(it) },
            onRenewalChange = { viewModel.setRenewal(it) },
        )

        val bottomSheet: RegularBottomSheetState = state.bottomSheet
        // The sheet is only composed while show is true. Dismissing reuses setRegion with a hidden
        // state.
        if (bottomSheet.show) {
            regularPickerSheet(
                pickerState = bottomSheet,
                onDismissSheet = { viewModel.setRegion(RegularBottomSheetState(false)) },
            )
        }

        val dialogState: District = state.district
        // Unlike the region sheet, this picker is composed unconditionally and gets the whole
        // District state.
        districtPicker(
            pickerState = dialogState,
            onDistrictChange = { viewModel.setDistrict(it) }
        )

        if (state.errorType != null) {
            when (state.errorType) {
                SelteNorErrorType.GENERAL_ERROR -> {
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
                            snackbarHostState.showSnackbar(message)
                            viewModel.showError(null)
                        }
                    }
                }
                else -> alertDialog(
                    textRes = state.errorType.textRes,
                    buttonText = 2131886326,
                    onDismiss = { viewModel.showError(null) },
                    onButtonClick = { viewModel.showError(null) },
                )
            }
        }
    }
}
