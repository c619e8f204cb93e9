/*
 * Shows one eyeglasses prescription as a screen with top-bar actions for share, edit and delete, a
 * floating button that starts conversions, and a list of the prescription's sections. Data comes
 * from the view model's currentState, which is read on each recomposition. Which dialog or sheet
 * is open is tracked by remembered local flags, except for the delete dialog and the dialogState
 * host, whose visibility comes from the view model. Share, contacts conversion and single-vision
 * conversion are each passed to runOrNavigate together with isPremium and a route to the premium
 * screen for the matching PremiumFeatures value.
 */
package garlerix.prescriptiondetail

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.prescription.sharePrescription
import billing.runOrNavigate
import com.telrivan.mimera.ui.home.HomeScreenTabs
import com.telrivan.mimera.ui.premium.PremiumFeatures
import eyeglasses.EyeglassesSection
import eyeglasses.ConversionType
import eyeglasses.UiEyeglassesDisplaySection
import welretec.EyeglassesPrescriptionViewModel
import mimera.prescriptiondetail.component.ConvertPrescriptionMenuBottomSheet
import mimera.prescriptiondetail.component.ConvertToContactsForm
import mimera.prescriptiondetail.component.convertMultiToSingleDialog
import mimera.prescriptiondetail.component.addRow
import mimera.prescriptiondetail.component.basicInfoRow
import mimera.prescriptiondetail.component.noteSection
import mimera.prescriptiondetail.component.pdRow
import mimera.prescriptiondetail.component.prismRow
import mimera.prescriptiondetail.component.recommendationsSection
import mimera.prescriptiondetail.component.sphereCylinderAxisRow
import kotlinx.coroutines.launch
import prescription.model.FocusType
import prescription.components.DialogStateHost
import prescription.components.PrescriptionDetailsTopBar
import prescription.components.addNotesModalBottomSheet
import prescription.components.addRecommendationDialog
import prescription.components.alertDialog
import prescription.components.extendedFab
import prescription.components.getSnackBarMessage

/**
 * Displays the prescription given by prescriptionId and routes every user action either to the
 * view model or to one of the navigation callbacks supplied by the caller.
 */
@Composable
fun EyeglassesPrescriptionDetailScreen(
    isPremium: Boolean,
    viewModel: EyeglassesPrescriptionViewModel = hiltViewModel(),
    prescriptionId: Long,
    navigateToEntryScreen: (Long) -> Unit,
    onBackClick: () -> Unit,
    navigateToPremiumScreen: (PremiumFeatures) -> Unit,
    navigateToHomeContactsScreen: (HomeScreenTabs) -> Unit
) {
    // The snackbar coroutine below is launched in this scope because showSnackbar is a suspend
    // call.
    val scope = rememberCoroutineScope()
    // The share action needs a Context to call sharePrescription on.
    val context = LocalContext.current

    // Remembered so that the SnackbarHost in the scaffold and the effect that shows messages both
    // use the same host across recompositions.
    val snackBarHostState = remember { SnackbarHostState() }

    // Declared outside the scaffold content because the floating action button lambda sets these
    // flags and the content lambda reads them.
    var showConvertMenu by remember { mutableStateOf(false) }
    var showConvertToContactsDialog by remember { mutableStateOf(false) }

    Scaffold (
        topBar = {
            PrescriptionDetailsTopBar(
                isPremium = isPremium,
                prescriptionName = viewModel.currentState.prescriptionName,
                onBackClick = { onBackClick() },
                onShareClick = {
                    runOrNavigate(
                        isPremium = isPremium,
                        navigateToPremium = { navigateToPremiumScreen(PremiumFeatures.SHARE_PRESCRIPTION) },
                        action = {
                            viewModel.formatForIntent {
                                // Runs only inside the view model's formatForIntent callback, so
                                // the share receives whatever text the view model produces.
                                context.sharePrescription(it)
                            }
                        }
                    )
                },
                onEditClick = { navigateToEntryScreen(prescriptionId) },
                onDeleteClick = { viewModel.showDeleteDialog(true) }
            )
        },
        bottomBar = {},
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState) { data -> Snackbar(snackbarData = data) }
        },
        floatingActionButton = {
            when (viewModel.currentState.fabType) {
                // ContactConversion opens the contacts confirmation dialog directly; every other
                // fabType opens the general conversion menu.
                ConversionType.ContactConversion ->
                    extendedFab(R.string.convert_to_contacts, R.drawable.ic_convert_contacts) { showConvertToContactsDialog = true }
                else ->
                    extendedFab(R.string.convert_prescription, R.drawable.ic_convert) { showConvertMenu = true }
            }
        }
    ){ innerPadding ->
        LaunchedEffect(Unit) {
            // Keyed on Unit, so observation starts once when the content enters composition and is
            // not restarted by later recompositions.
            viewModel.observePrescription(prescriptionId)
        }

        // Snapshot of the view model state for this composition; the lambdas below read it when
        // they are invoked.
        val state = viewModel.currentState

        // A null value means no message is pending, so no snackbar effect is composed.
        val snackBarMessage = state.showSnackBarMessage
        if(snackBarMessage != null) {
            // The text is resolved during composition and captured by the effect.
            val message = getSnackBarMessage(snackBarMessage)
            // Keyed on the message value, so a recomposition with the same message does not show
            // it again, while a new value starts a new effect.
            LaunchedEffect(snackBarMessage) {
                scope.launch {
                    snackBarHostState.showSnackbar(message = message)
                }
            }
        }

        // Local visibility flags for the recommendations dialog, the notes sheet and the contacts
        // form; they reset if this content leaves composition.
        var isDialogShown by remember { mutableStateOf(false) }
        var isSheetShown by remember { mutableStateOf(false) }
        var showContactsForm by remember { mutableStateOf(false) }
        // first: whether the single vision sheet is shown, second: the lenses type it converts to
        var singleVisionSheet by remember { mutableStateOf(Pair(false, FocusType.READING)) }

        // The two add callbacks only raise local flags; the matching dialog or sheet is composed
        // further down.
        EyeglassesPrescriptionDisplayScreenContent(
            sections = state.sections,
            onRecommendationAddClick = { isDialogShown = true },
            onNoteAddClick = { isSheetShown = true },
            innerPadding = innerPadding
        )

        if(isDialogShown) {
            // onOkayClick saves the selection but leaves isDialogShown unchanged, so the dialog
            // closes only when onDismissRequest clears the flag.
            addRecommendationDialog(
                recommendations = stringArrayResource(R.array.eyeglasses_recommendations).toList(),
                onOkayClick = { recommendations ->
                    viewModel.updateRecommendations(recommendations.toList())
                },
                onDismissRequest = {
                    isDialogShown = false
                }
            )
        }

        if(isSheetShown) {
            // As with the dialog, saving a note does not clear isSheetShown; only onDismiss does.
            addNotesModalBottomSheet(
                onDismiss = { isSheetShown = false },
                onSave = { newNote ->
                    viewModel.updateNote(newNote)
                }
            )
        }

        // The delete dialog's visibility lives in view model state, so it is opened and closed
        // through showDeleteDialog instead of a local flag.
        if (state.showDeleteDialog) {
            // Confirming hides the dialog first, then deletes and passes onBackClick as the
            // completion, so the screen is left after the deletion call reports back.
            alertDialog(
                titleId = R.string.delete_prescription_title,
                confirmTextId = R.string.delete_prescription_ok,
                textId = R.string.delete_prescription_message,
                dismissTextId = R.string.dialog_cancel,
                onDismiss = { viewModel.showDeleteDialog(false) },
                onConfirm = {
                    viewModel.showDeleteDialog(false)
                    viewModel.deletePrescription { onBackClick() }
                }
            )
        }

        if (showConvertToContactsDialog) {
            // Confirming closes this dialog before the premium check, so the contacts form
            // replaces it when the action runs.
            alertDialog(
                titleId = R.string.convert_to_contacts_title,
                confirmTextId = R.string.convert_dialog_confirm,
                textId = R.string.got_it,
                onDismiss = { showConvertToContactsDialog = false },
                onConfirm = {
                    showConvertToContactsDialog = false
                    runOrNavigate(
                        isPremium = isPremium,
                        navigateToPremium = { navigateToPremiumScreen(PremiumFeatures.GLASSES_TO_CONTACTS) },
                        action = { showContactsForm = true }
                    )
                }
            )
        }

        if (showConvertMenu) {
            // The contacts option shows the confirmation dialog instead of opening the form, so
            // every path to the form goes through that dialog and the premium check.
            ConvertPrescriptionMenuBottomSheet(
                onDismissRequest = { showConvertMenu = false },
                lensType = state.lensesType,
                onContactClick = { showConvertToContactsDialog = true },
                onReadingClick = {
                    runOrNavigate(
                        isPremium = isPremium,
                        navigateToPremium = { navigateToPremiumScreen(PremiumFeatures.CONVERT_TO_SINGLE_VISION) },
                        action = { singleVisionSheet = Pair(true, FocusType.READING) }
                    )
                },
                onDistanceClick = {
                    runOrNavigate(
                        isPremium = isPremium,
                        navigateToPremium = { navigateToPremiumScreen(PremiumFeatures.CONVERT_TO_SINGLE_VISION) },
                        action = { singleVisionSheet = Pair(true, FocusType.DISTANCE) }
                    )
                },
                onComputerClick = {
                    runOrNavigate(
                        isPremium = isPremium,
                        navigateToPremium = { navigateToPremiumScreen(PremiumFeatures.CONVERT_TO_SINGLE_VISION) },
                        action = { singleVisionSheet = Pair(true, FocusType.COMPUTER) }
                    )
                }
            )
        }

        // The form's own dialog requests go into the view model through updateDialogState and are
        // drawn by the DialogStateHost at the end of this content.
        if (showContactsForm) {
            ConvertToContactsForm(
                lensesType = viewModel.currentState.lensesType,
                onDismiss = { showContactsForm = false },
                onDialogStateChange = { viewModel.updateDialogState(it) },
                onSaveClick = { name, bvdRight, bvdLeft, isSelected, dominantEye ->
                    showConvertMenu = false
                    showContactsForm = false
                    viewModel.convertToContacts(name, bvdRight, bvdLeft, isSelected, dominantEye) {
                        navigateToHomeContactsScreen(HomeScreenTabs.CONTACTS)
                    }
                }
            )
        }

        // The FocusType in the pair matters only while the flag is true; dismiss and confirm both
        // reset it to (false, READING).
        if (singleVisionSheet.first) {
            // For example, choosing the distance option in the menu sets the pair to (true,
            // DISTANCE), and this dialog opens with DISTANCE as its lens type.
            convertMultiToSingleDialog(
                lensType = singleVisionSheet.second,
                onDismissRequest = { singleVisionSheet = Pair(false, FocusType.READING) },
                onConfirm = { name, lensesType ->
                    singleVisionSheet = Pair(false, FocusType.READING)
                    viewModel.convertToSingleVision(name, lensesType) {
                        // Runs after the single-vision conversion reports completion; the menu
                        // flag is cleared before leaving the screen through onBackClick.
                        showConvertMenu = false
                        onBackClick()
                    }
                }
            )
        }

        // Composed last and on every recomposition so it draws whatever state.dialogState holds;
        // changes go back to the view model.
        DialogStateHost(
            dialogState = state.dialogState,
            onDialogStateChange = { viewModel.updateDialogState(it) }
        )
    }
}

/**
 * Stateless list of prescription sections, so it can be composed with any section list and
 * callbacks, with no view model involved.
 */
@Composable
fun EyeglassesPrescriptionDisplayScreenContent(
    sections: List<UiEyeglassesDisplaySection>,
    onRecommendationAddClick: ()-> Unit,
    onNoteAddClick: ()-> Unit,
    innerPadding: PaddingValues = PaddingValues(0.dp)
) {
    // The scaffold's inner padding keeps the list clear of the top bar and the floating button
    // area.
    LazyColumn (modifier = Modifier.padding(innerPadding)) {
        // Every section gets a list item, but one whose show flag is false emits no content.
        items(sections) { displaySection ->
            if (displaySection.show) {
                // Each section type is drawn by its own row composable; only the recommendations
                // and note rows receive the add callbacks that open the dialog and sheet.
                when(val section = displaySection.section){
                    is EyeglassesSection.BasicInfoSection -> basicInfoRow(section = section)
                    is EyeglassesSection.SphereCylinderAxisSection ->
                        sphereCylinderAxisRow(section)
                    is EyeglassesSection.AddSection ->
                        addRow(section)
                    is EyeglassesSection.PrismSection ->
                        prismRow(section)
                    is EyeglassesSection.PdSection ->
                        pdRow(section)
                    is EyeglassesSection.RecommendationsSection ->
                        recommendationsSection(section.recommendations, onRecommendationAddClick)
                    is EyeglassesSection.NoteSection ->
                        noteSection(section.note, onNoteAddClick)
                }
            }
        }
    }
}
