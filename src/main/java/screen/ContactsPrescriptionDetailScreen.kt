/*
 * Shows one contact-lens prescription as a scrolling list of sections, under a top bar with share,
 * edit and delete actions. The screen starts observing the given id in the view model once, then
 * redraws from viewModel.state: its sections, an optional snackbar message and a
 * delete-confirmation flag. The add-recommendation and add-note dialogs are screen-local flags
 * that the section buttons set, and their results go to the view model's update methods.
 */
package screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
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
import androidx.hilt.navigation.compose.hiltViewModel
import billing.runOrNavigate
import com.telrivan.mimera.R
import com.telrivan.mimera.ui.premium.PremiumFeatures
import prescription.components.PrescriptionDetailsTopBar
import prescription.components.addNotesModalBottomSheet
import prescription.components.addRecommendationDialog
import prescription.components.alertDialog
import prescription.components.getSnackBarMessage
import mimera.prescriptiondetail.component.noteSection
import mimera.prescriptiondetail.component.recommendationsSection
import app.seltenor.ui.ContactsPrescriptionViewModel
import kotlinx.coroutines.launch
import app.prescription2.DisplaySection
import app.prescription2.PrescriptionSection
import app.prescription.sharePrescription
import app.ui.prescription.AstigmatismSection
import app.ui.prescription.ContactsBasicInfoSection
import app.ui.prescription.SphereBaseCurveDiameterSection

/**
 * Edit passes prescriptionId to navigateToEntryScreen. Back navigation, the premium screen and the
 * entry screen are all reached only through the caller's callbacks.
 */
@Composable
fun ContactsPrescriptionDetailScreen(
    isPremium: Boolean,
    viewModel: ContactsPrescriptionViewModel = hiltViewModel(),
    prescriptionId: Long,
    navigateToEntryScreen: (Long) -> Unit,
    onBackClick: () -> Unit,
    navigateToPremiumScreen: (PremiumFeatures) -> Unit
) {
    // This scope lives as long as the screen stays composed, so snackbars launched in it outlast
    // the effects that start them.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val snackBarHostState = remember { SnackbarHostState() }

    Scaffold(
        topBar = {
            PrescriptionDetailsTopBar(
                isPremium = isPremium,
                prescriptionName = viewModel.state.prescriptionName,
                onBackClick = onBackClick,
                onShareClick = {
                    runOrNavigate(isPremium, { navigateToPremiumScreen(PremiumFeatures.SHARE_PRESCRIPTION) }) {
                        // Only reached when isPremium allows it; otherwise the first lambda opens
                        // the premium screen for sharing.
                        viewModel.formatPrescription { context.sharePrescription(it) }
                    }
                },
                onEditClick = {
                    navigateToEntryScreen(prescriptionId)
                },
                onDeleteClick = { viewModel.showDeleteDialog(true) })
        },
        snackbarHost = { SnackbarHost(snackBarHostState) }) { innerPadding ->
        LaunchedEffect(Unit) {
            // Keyed on Unit, so observation starts once per entry into composition; a new
            // prescriptionId passed to this same instance does not restart it.
            viewModel.observePrescription(prescriptionId)
        }
        // Effects run after composition, so the first frame draws whatever state the view model
        // already holds before observation delivers data.
        val state = viewModel.state
        // Snack Bar Message
        if (state.showSnackBarMessage != null) {
            // The message is resolved during composition and captured by the effect when it
            // starts.
            val message = getSnackBarMessage(state.showSnackBarMessage)
            // Keyed on the message value, so an identical value arriving again does not show a
            // second snackbar until it changes. The snackbar runs in the screen's scope, so it is
            // not cancelled when the message turns null and this effect leaves composition.
            LaunchedEffect(state.showSnackBarMessage) {
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(message)
                }
            }
        }
        // Held with remember, not rememberSaveable, so an open dialog or sheet closes after a
        // configuration change.
        var showAddRecommendationDialog by remember { mutableStateOf(false) }
        var showAddNoteDialog by remember { mutableStateOf(false) }
        // State sections go straight to the content list. The two add buttons only flip local
        // flags, so the dialogs open without a round trip through the view model.
        ContactsPrescriptionDetailScreenContent(state.sections,
            onRecommendationAddClick = { showAddRecommendationDialog = true },
            onNoteAddClick = { showAddNoteDialog = true },
            innerPadding
        )
        if (showAddRecommendationDialog) {
            // Read only while the dialog is open.
            val recommendations = stringArrayResource(id = R.array.recommendations)
            // The resource array is turned into a list for the dialog, and the chosen items are
            // turned into a list again before they are stored through updateRecommendation.
            addRecommendationDialog(recommendations.toList(),
                onOkayClick = { viewModel.updateRecommendation(it.toList())},
                onDismissRequest = { showAddRecommendationDialog = false })
        }
        if (showAddNoteDialog) {
            // Only onDismiss clears the local flag here; the trailing lambda just forwards the
            // entered note to updateNote.
            addNotesModalBottomSheet(onDismiss = { showAddNoteDialog = false }) {
                viewModel.updateNote(it)
            }
        }
        // Unlike the two local dialogs above, the delete dialog is driven by view-model state, so
        // it stays open for as long as the view model keeps the flag set.
        if (state.showDeleteDialog) {
            alertDialog(titleId = R.string.deleteDialogTitle,
                textId = R.string.deleteDialogMessage,
                confirmTextId = R.string.deleteButton,
                dismissTextId = R.string.cancelButton,
                onDismiss = { viewModel.showDeleteDialog(false) }) {
                // Confirm makes the same showDeleteDialog(false) call as dismiss, then deletes.
                // onBackClick is handed to deletePrescription rather than called here.
                viewModel.showDeleteDialog(false)
                viewModel.deletePrescription(onBackClick)
            }
        }
    }
}

/**
 * Draws each DisplaySection in order and picks the composable by the section's type. Only the
 * recommendations and note sections have add buttons, and these are wired to the two callbacks.
 * innerPadding defaults to no padding for callers outside a Scaffold.
 */
@Composable
fun ContactsPrescriptionDetailScreenContent(
    sections: List<DisplaySection>,
    onRecommendationAddClick: () -> Unit,
    onNoteAddClick: () -> Unit,
    innerPadding: PaddingValues = PaddingValues()
) {
    LazyColumn(modifier = Modifier.padding(innerPadding)) {
        // Items follow list order and have no keys, so they are matched by position across
        // updates.
        items(sections) {
            // Hidden sections still take an item slot but draw nothing, so list positions stay
            // fixed when show changes.
            if (it.show) {
                when (val section = it.section) {
                    is PrescriptionSection.BasicInfo -> ContactsBasicInfoSection(section)
                    is PrescriptionSection.SphereBaseCurveDiameterAdd -> SphereBaseCurveDiameterSection(section)
                    is PrescriptionSection.Astigmatism -> AstigmatismSection(section)
                    is PrescriptionSection.Recommendations -> recommendationsSection(
                        recommendations = section.recommendations,
                        onAddClick = onRecommendationAddClick)

                    is PrescriptionSection.Note -> noteSection(note = section.note,
                        onAddClick = onNoteAddClick)
                }
            }
        }
    }
}
