/*
 * Shows a modal filter dialog for the prescription list and collects a date and a set of lens
 * types for the view model. FilterDialog reads visibility from the view model's UI state and
 * routes each callback to a view model call. FilterDialogContent keeps its own draft copies of the
 * date, the lens set and an error message, seeded from the current filter state. Apply validates
 * the draft date first and passes the drafts up only when it is valid. Reset clears the drafts
 * locally and then asks the view model to clear its filter.
 */
package app.home.components

import com.telrivan.mimera.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import prescription.components.selectionChip
import ui.state.FilterUiState
import ui.prescription.PrescriptionListViewModel
import app.prescription.isValidDate

/**
 * Filter dialog, shown while the view model flags it as visible.
 */
@Composable
fun FilterDialog(
    viewModel: PrescriptionListViewModel,
    lenses: List<String> = emptyList(),
) {
    // The dialog is composed only while this flag is true. When it turns false the content leaves
    // composition and its remembered drafts are dropped, so reopening seeds them again from
    // filterState.
    if (viewModel.uiState.isFilterDialogVisible) {
        // Tapping outside the dialog or pressing back only calls setFilterDialogVisible(false);
        // the draft values are not passed anywhere.
        Dialog(
            onDismissRequest = { viewModel.setFilterDialogVisible(false) },
        ) {
            // filterState is read only to seed the drafts. Because the remembered drafts have no
            // keys, changes to filterState while the dialog stays open do not reset what the user
            // is editing.
            FilterDialogContent(
                onApplyClick = { date, lensList ->
                    viewModel.updateFilter(date, lensList)
                },
                onResetClick = {
                    viewModel.clearFilter()
                },
                lenses = lenses,
                onCancelClick = { viewModel.setFilterDialogVisible(false) },
                filterUiState = viewModel.filterState,
            )
        }
    }
}

/**
 * Inner content of FilterDialog
 * Layout: title row with close icon → date input → lens chips → apply and reset actions
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FilterDialogContent(
    filterUiState: FilterUiState,
    lenses: List<String> = emptyList(),
    onApplyClick: (String, Set<String>) -> Unit,
    onResetClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // Internal state: seed with existing filter values
    var selectedDate by remember { mutableStateOf(filterUiState.date) }
    // An empty string means no error. Any non-blank text turns the field red and replaces the hint
    // shown below it.
    var dateError by remember { mutableStateOf("") }
    // This is a set, so selecting a lens that is already selected, or deselecting one that is
    // absent, leaves it unchanged.
    var selectedLenses by remember { mutableStateOf(filterUiState.lensList) }

    Surface(
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
        ) {
            // Title with a close icon on the trailing side
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.filter_title),
                    style = MaterialTheme.typography.headlineMedium,
                )
                // The close icon uses the same cancel path as dismissing the dialog.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    modifier = Modifier.clickable { onCancelClick() },
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Date input: digits only, shown through the ##/##/#### mask
            OutlinedTextField(
                value = selectedDate,
                onValueChange = { newText ->
                    val digits = newText.filter { it.isDigit() }
                    if (digits.length <= 8) {
                        // Only digits are stored, at most eight, and the mask adds the slashes for
                        // display. For example, pasting "12/31/2024" is stored as "12312024". An
                        // edit that would give nine or more digits is dropped whole, so the
                        // previous value stays.
                        selectedDate = digits
                    }
                },
                label = { Text("mm/dd/yyyy") },
                isError = dateError.isNotBlank(),
                visualTransformation = MaskTransformation("##/##/####"),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
            // The error message and the hint share this slot, so at most one of them is visible.
            if (dateError.isNotBlank()) {
                Text(
                    text = dateError,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(top = 8.dp),
                )
            } else {
                Text(
                    text = stringResource(R.string.filter_date_hint),
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.select_lens_type),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Lens labels with FlowRow for responsive wrapping
            FlowRow {
                // Each lens string gives one chip. Its callback adds or removes that lens from the
                // draft: {"A"} with ("B", true) becomes {"A","B"}, and with ("A", false) it
                // becomes {}.
                lenses.forEach { lens ->
                    selectionChip(
                        selectedLenses,
                        { type, isSelected ->
                            selectedLenses = if (isSelected) selectedLenses + type else selectedLenses - type
                        },
                        lens,
                        Modifier.padding(horizontal = 4.dp),
                    )
                }
            }

            Button(
                onClick = {
                    if (selectedDate.isValidDate()) {
                        dateError = ""
                        // A stale error is cleared before the draft date and lenses are handed to
                        // the view model.
                        onApplyClick(selectedDate, selectedLenses)
                    } else {
                        // On failure nothing is sent up, and the drafts stay as typed so the user
                        // can correct them.
                        dateError = "Invalid date format. Use mm/dd/yyyy"
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
            ) {
                Text("ยืนยัน")
            }

            // Reset clears the error, the date and the lenses in the dialog first, then calls
            // onResetClick. It does not validate anything.
            OutlinedButton(
                onClick = {
                    dateError = ""
                    selectedDate = ""
                    selectedLenses = mutableSetOf()
                    onResetClick()
                },
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.End),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.secondary),
            ) {
                Text("ล้าง")
            }
        }
    }
}
