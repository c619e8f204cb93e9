/*
 * Collects step one of a contact lens prescription, either a new one or an edit of a saved one,
 * and hands every change to PrescriptionViewModel, which owns the form data. The stateful screen
 * reads viewModel.state and starts a one-time load or default-name observation. It sends the Next
 * button through validateAndNavigate and turns the state's errorType into a snackbar or a dialog.
 * The stateless content composable draws the fields from a ContactsPrescription and reports each
 * edit as a whole new copy through onPrescriptionChanged. Errors stay on screen until
 * showError(null) clears them.
 */
package app.prescription.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import com.telrivan.mimera.ui.premium.PremiumFeatures
import prescription.components.alertDialog
import prescription.components.entryScreenTopBar
import prescription.components.entryBottomBar
import prescription.components.renewalReminder
import prescription.components.requestNotificationSettings
import prescription.components.selectLensesType
import prescription.components.commonOutlinedTextField
import kotlinx.coroutines.launch
import prescription.model.LensType
import app.contacts.prescription.ContactsPrescription
import seltenor.entry.EntryErrorType
import app.prescription3.PrescriptionViewModel

/**
 * Stateful entry point for step one: prescriptionId 0 opens a blank form, and any other id opens
 * that record for editing. renewalReminderEnabled reaches renewalReminder as its premium flag, and
 * every premium request from the content arrives here as PremiumFeatures.RENEWAL_REMINDER.
 */
@Composable
fun contactsLensEntryFirstScreen(
    renewalReminderEnabled: Boolean,
    prescriptionId: Long,
    viewModel:PrescriptionViewModel,
    onBackClick:()->Unit,
    navigateToPremiumScreen:(PremiumFeatures)-> Unit,
    navigateToEntryScreenTwo:()->Unit
){
    // The LaunchedEffect below captures this value from the first composition, so its checks see
    // the state as it was when the screen appeared, not later edits.
    val state = viewModel.state
    // Coroutines launched in this scope are cancelled when the screen leaves composition; the
    // notification-settings request and the error snackbar both run here.
    val scope = rememberCoroutineScope()
    // Remembered so the same host, with its queue and current snackbar, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Worked example: prescriptionId 0 gives false, so the effect below never calls
    // loadPrescription; 42 gives true.
    val isEdit = prescriptionId != 0L

    // Load the prescription being edited, otherwise start observing a new entry
    LaunchedEffect(Unit) {
        // Loads only while the state still holds no saved id, so re-entering this screen with a
        // shared view model already holding the record keeps unsaved edits rather than reloading
        // them.
        if (isEdit && state.prescription.id == 0L) {
            viewModel.loadPrescription(prescriptionId)
        } else if (state.prescription.prescriptionName.isEmpty()) {
            // Also reached when editing a record that is already loaded but has an empty name:
            // prescriptionId 42 with state id 42 and name "" skips the load and calls
            // observeDefaultName.
            viewModel.observeDefaultName()
        }
    }

    Scaffold(
        topBar = {
            entryScreenTopBar(
                isEdit = isEdit,
                onBackClick = onBackClick
            )
        },
        bottomBar = {
            entryBottomBar(
                label = R.string.next,
                onClick = {
                    viewModel.validateAndNavigate {
                        // Runs only if validateAndNavigate invokes this callback, so whether step
                        // two opens is decided in the view model.
                        navigateToEntryScreenTwo()
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) { data -> Snackbar(data) } }
    ) { innerPadding ->
        contactsEntryFirstContent(
            innerPadding = innerPadding,
            prescription = state.prescription,
            onPrescriptionChanged = {
                viewModel.updatePrescription(it)
            },
            renewalReminderEnabled = renewalReminderEnabled,
            navigateToPremiumScreen = {
                navigateToPremiumScreen(it)
            },
            onNotificationSettingsClick = {
                scope.launch { requestNotificationSettings(snackbarHostState, context) }
            },
        )
        // Nothing extra is drawn while errorType is null; because this block is composed only
        // while an error is set, showError(null) removes the dialog.
        state.errorType?.let { error ->
            when (error) {
                EntryErrorType.GENERAL_ERROR -> {
                    // stringResource can only be read during composition, so the text is resolved
                    // here and not inside the coroutine.
                    val message = stringResource(error.textRes)
                    // The work is launched into the screen's scope rather than run in the effect
                    // itself, so it keeps going if this effect leaves composition, for example
                    // when a different error replaces this one.
                    LaunchedEffect(error) {
                        scope.launch {
                            // Drops any snackbar still on screen so this error shows at once
                            // instead of waiting in the queue.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(
                                message = message
                            )
                            // showSnackbar suspends until the snackbar goes away, so the error
                            // stays set until then. Clearing it lets the same error type fire the
                            // keyed effect again later.
                            viewModel.showError(null)
                        }
                    }
                }

                else -> alertDialog(
                    textId = error.textRes,
                    confirmTextId = R.string.ok,
                    onConfirm = { viewModel.showError(null) },
                    onDismiss = { viewModel.showError(null) }
                )

            }
        }

    }
}

/**
 * Stateless form for step one: it renders the given ContactsPrescription and reports each change
 * as a full new object. The no-op defaults let callers such as the preview in
 * ContactsEntryScreenSingletons leave out onNotificationSettingsClick.
 */
@Composable
internal fun contactsEntryFirstContent(
    innerPadding: PaddingValues,
    prescription: ContactsPrescription,
    onPrescriptionChanged: (ContactsPrescription) -> Unit = {},
    renewalReminderEnabled: Boolean,
    navigateToPremiumScreen: (PremiumFeatures) -> Unit,
    onNotificationSettingsClick: () -> Unit = {}
) {

    // Padding comes before the scroll modifier, so the Scaffold's bar insets stay outside the
    // scrolling area.
    Surface(modifier = Modifier
        .fillMaxWidth()
        .padding(innerPadding)
        .verticalScroll(rememberScrollState())
    ) {
        // Fields appear in call order, separated by the 8dp gaps from spacedBy.
        Column(
            Modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Padding on an empty Spacer gives it 16dp of height, and spacedBy adds 8dp below it.
            Spacer(modifier = Modifier.padding(8.dp))

            // Each edit copies the whole prescription and passes it up; the view model owns the
            // state, and this composable keeps none.
            commonOutlinedTextField(
                isRequired = true,
                value = prescription.prescriptionName,
                onValueChange = {
                    onPrescriptionChanged(prescription.copy(prescriptionName = it))
                },
                label = stringResource(R.string.prescription_name_label),
                readOnly = false,
            )


            // The date fields are read-only but clickable, so their values arrive through
            // onValueChange from the click handling rather than from typing.
            commonOutlinedTextField(
                showDateIcon = true,
                isRequired = true,
                value = prescription.prescriptionDate,
                onValueChange = {
                    onPrescriptionChanged(prescription.copy(prescriptionDate = it))
                },
                label = stringResource(R.string.prescription_date_label),
                readOnly = true,
            )

            // A null expiry date shows as empty text, and any change stores a String, so after an
            // edit the field holds a value such as "" rather than null.
            commonOutlinedTextField(
                showDateIcon = true,
                isRequired = false,
                value = prescription.expiryDate ?: "",
                onValueChange = {
                    onPrescriptionChanged(prescription.copy(expiryDate = it))
                },
                label = stringResource(R.string.expiry_date_label),
                readOnly = true,
            )
            // Optional field; null shows as empty text and an edit stores a String.
            commonOutlinedTextField(
                value = prescription.prescribedBy ?: "",
                onValueChange = {
                    onPrescriptionChanged(prescription.copy(prescribedBy = it))
                },
                label = stringResource(R.string.prescribed_by_label),
            )
            // Brand appears only on the contact lens form; null is shown as empty text.
            commonOutlinedTextField(
                value = prescription.brand ?: "",
                onValueChange = {
                    onPrescriptionChanged(prescription.copy(brand = it))
                },
                label = stringResource(R.string.contacts_brand_label),
            )
            // The options are the labels of LensType.entries, and the chosen label string, not the
            // enum constant, is stored in lensesType.
            selectLensesType(
                selectedLensType = prescription.lensesType,
                onLensTypeSelected = {
                    onPrescriptionChanged(prescription.copy(lensesType = it))
                },
                lensTypeList = LensType.entries.map { it.label }
            )
            // renewalReminder receives the whole prescription and hands back an updated one
            // through updateState, which is cast back to ContactsPrescription before it reaches
            // the view model.
            renewalReminder(
                isPremium = renewalReminderEnabled,
                prescription = prescription,
                navigateToPremiumScreen = {
                    navigateToPremiumScreen(PremiumFeatures.RENEWAL_REMINDER)
                },
                updateState = {
                    onPrescriptionChanged(it as ContactsPrescription)
                },
                showSettingSnackbar = onNotificationSettingsClick
            )
        }
    }
}
