/*
 * Drives step one of an eyeglasses prescription entry, for a new record or an edit, with
 * EyeglassesEntryViewModel as the only owner of the form data. The screen reads uiState, starts a
 * one-time load or reset, and sends Next through onNext. It turns errorState into a snackbar or a
 * dialog, both cleared through updateError(null). EyeglassesEntryFirstContent is stateless: it
 * draws the fields from an EyeglassesPrescription and passes each edit up as a full copy. Unlike
 * the contact lens form it has no brand field and lists FocusType labels as lens types.
 */
package app.prescription.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import prescription.components.commonOutlinedTextField
import prescription.components.entryScreenTopBar
import prescription.components.entryBottomBar
import prescription.components.renewalReminder
import prescription.components.requestNotificationSettings
import prescription.components.selectLensesType
import kotlinx.coroutines.launch
import prescription.model.FocusType
import app.contacts.prescription.EyeglassesPrescription
import seltenor.entry.EntryErrorType
import app.prescription.entry.viewmodel.EyeglassesEntryViewModel

/**
 * isPremium is forwarded to renewalReminder unchanged; navigateToPremiumScreen receives the
 * feature the content names, which is always RENEWAL_REMINDER.
 */
@Composable
fun EyeglassesEntryFirstScreen(
    isPremium: Boolean,
    prescriptionId: Long,
    viewModel: EyeglassesEntryViewModel,
    onBackClick: () -> Unit,
    navigateToPremiumScreen: (PremiumFeatures) -> Unit,
    navigateToEntryScreenTwo: () -> Unit
) {
    // Captured by the LaunchedEffect below at first composition, so its checks use the state the
    // screen opened with.
    val state = viewModel.uiState
    // Tied to this composition; jobs launched here are cancelled when the screen leaves it.
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // An id of 0 means a new entry; any other value means the screen was opened from an
    // existing prescription.
    val isEdit = prescriptionId != 0L

    // Runs once when the screen enters composition. When opened with an id, loadPrescription is
    // called only while the state has no prescription id (0), so coming back to this screen does
    // not call it again. For a new entry, reset happens only when the name is empty, so a draft
    // that already has a name is kept.
    LaunchedEffect(Unit) {
        // Worked example: prescriptionId 12 with state id 0 loads record 12; returning later with
        // state id 12 goes to the else branch instead.
        if (isEdit && state.prescription.id == 0L) {
            viewModel.loadPrescription(prescriptionId)
        } else {
            if (state.prescription.prescriptionName.isEmpty()) {
                // On the edit path this also runs if the loaded record has an empty name, since
                // the else branch covers editing with an id already loaded.
                viewModel.reset()
            }
        }
    }

    Scaffold(
        topBar = {
            entryScreenTopBar(
                isEdit,
                onBackClick
            )
        },
        bottomBar = {
            entryBottomBar(
                R.string.next
            ) {
                // The navigation lambda is handed to onNext, so the view model decides whether
                // step two opens.
                viewModel.onNext(navigateToEntryScreenTwo)
            }

        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(
                    snackbarData = data,
                )
            }
        }
    ) { innerPadding ->
        EyeglassesEntryFirstContent(
            innerPadding = innerPadding,
            prescription = state.prescription,
            onPrescriptionChange = { viewModel.updatePrescription(it) },
            isPremium = isPremium,
            navigateToPremium = { navigateToPremiumScreen(it) },
            onRenewalReminderClick = {
                coroutineScope.launch {
                    requestNotificationSettings(snackbarHostState, context)
                }
            }
        )

        // Nothing extra is drawn while errorState is null.
        state.errorState?.let { error ->
            when (error) {
                EntryErrorType.GENERAL_ERROR -> {
                    // The string is resolved here because stringResource can only be read during
                    // composition, not inside the coroutine.
                    val message = stringResource(error.textRes)
                    LaunchedEffect(error) {
                        // Launched in the screen's scope, not the effect's. Clearing the error
                        // removes this effect, but the job keeps running until its last step.
                        coroutineScope.launch {
                            // Dismissing the current snackbar makes the new message show at once
                            // instead of waiting in the queue.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            snackbarHostState.showSnackbar(
                                message = message
                            )
                            // The error is cleared only after showSnackbar returns, when the
                            // snackbar is dismissed or times out.
                            viewModel.updateError(null)
                        }
                    }
                }

                else -> {
                    // Any other error shows a dialog. Both buttons clear the error, which removes
                    // the dialog.
                    alertDialog(
                        textId = error.textRes,
                        confirmTextId = R.string.ok,
                        onDismiss = { viewModel.updateError(null) },
                        onConfirm = { viewModel.updateError(null) }
                    )
                }
            }
        }
    }
}

/**
 * Stateless body of step one; the no-op defaults allow calling it without change or reminder
 * callbacks.
 */
@Composable
internal fun EyeglassesEntryFirstContent(
    innerPadding: PaddingValues,
    prescription: EyeglassesPrescription,
    onPrescriptionChange: (EyeglassesPrescription) -> Unit = {},
    isPremium: Boolean,
    navigateToPremium: (PremiumFeatures) -> Unit,
    onRenewalReminderClick: () -> Unit = {}
) {
    // Padding comes before verticalScroll, so the scrolling content stays between the Scaffold's
    // bars.
    return Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
    ) {
        // Fields stack in call order with 8dp gaps between them.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty Spacer padded by 8dp is 16dp tall. The column adds an 8dp gap after it, for
            // 24dp before the first field.
            Spacer(modifier = Modifier.padding(8.dp))
            commonOutlinedTextField(
                isRequired = true,
                value = prescription.prescriptionName,
                onValueChange = { onPrescriptionChange(prescription.copy(prescriptionName = it)) },
                label = stringResource(R.string.label_prescription_name),
                showDateIcon = false,
            )
            // Read-only, so the date cannot be typed; changes still arrive through onValueChange
            // and replace only prescriptionDate.
            commonOutlinedTextField(
                isRequired = true,
                value = prescription.prescriptionDate,
                onValueChange = { onPrescriptionChange(prescription.copy(prescriptionDate = it)) },
                label = stringResource(R.string.label_prescription_date),
                readOnly = true,
                showDateIcon = true,
            )
            // The field is disabled. A null expiry date shows as an empty field.
            commonOutlinedTextField(
                isRequired = false,
                value = prescription.expiryDate ?: "",
                onValueChange = { onPrescriptionChange(prescription.copy(expiryDate = it)) },
                label = stringResource(R.string.label_expiry_date),
                readOnly = true,
                showDateIcon = false
            )
            // Null shows as empty text; after an edit the field stores a String, possibly "",
            // instead of null.
            commonOutlinedTextField(
                value = prescription.prescribedBy ?: "",
                onValueChange = { onPrescriptionChange(prescription.copy(prescribedBy = it)) },
                label = stringResource(R.string.label_prescribed_name),
            )
            // Options are the FocusType labels, and the selected label string is what lensesType
            // stores.
            selectLensesType(
                selectedLensType = prescription.lensesType,
                onLensTypeSelected = { onPrescriptionChange(prescription.copy(lensesType = it)) },
                lensTypeList = FocusType.entries.map { it.label }
            )
            // isPremium and prescription are passed by position; the updated prescription is cast
            // back to EyeglassesPrescription before going to the view model, and every premium
            // request names RENEWAL_REMINDER.
            renewalReminder(
                isPremium,
                prescription,
                navigateToPremiumScreen = { navigateToPremium(PremiumFeatures.RENEWAL_REMINDER) },
                updateState = {
                    onPrescriptionChange(it as EyeglassesPrescription)
                },
                showSettingSnackbar = onRenewalReminderClick
            )
        }
    }
}
