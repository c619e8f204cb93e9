/*
 * Shows a bottom-sheet form that collects a lens brand, one slider value for each eye and, for
 * some lens types, a dominant eye, then passes them to the caller. ConvertToContactsForm wraps the
 * private ContactsFormContent in a ModalBottomSheet and forwards the dismiss, info-dialog and save
 * callbacks to it. ContactsFormContent keeps all form values in remembered Compose state, so they
 * survive recomposition while the sheet is shown. EyeValueSlider draws the value for whichever eye
 * is selected and writes changes back through its callback. Saving requires a non-empty brand;
 * otherwise an error message appears instead.
 */
package mimera.prescriptiondetail.component

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import app.prescription.model.EyeSide
import prescription.model.FocusType
import bridelix.dominantEyeSection
import prescription.components.InfoDialogState
import prescription.components.bottomSheetButtons
import prescription.components.radioOptionsTextRow

/*
    ModalBottomSheet with the form for converting to contacts
 */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConvertToContactsForm(
    lensesType: FocusType,
    onDismiss: () -> Unit,
    onDialogStateChange: (InfoDialogState) -> Unit,
    onSaveClick: (String, String, String, isDominantChecked: Boolean, EyeSide) -> Unit,
) {
    // Setting skipPartiallyExpanded to false lets the sheet rest half-open as well as fully
    // expanded, and any dismiss gesture calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    ) {
        ContactsFormContent(
            lensType = lensesType,
            onCancel = onDismiss,
            updateInfoDialogState = onDialogStateChange,
            onSubmit = onSaveClick,
        )
    }
}

@Composable
private fun ContactsFormContent(
    lensType: FocusType,
    onCancel: () -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
    onSubmit: (String, String, String, isDominantChecked: Boolean, EyeSide) -> Unit
) {
    var entryText by remember { mutableStateOf("") }
    // This string is compared directly with the radio option labels and with the when branches
    // below, so all three must match exactly or no slider is drawn.
    var selectedEye by remember { mutableStateOf("Right Eye") }
    // Both eyes start at 12, inside the slider's 8 to 15 range, and each keeps its own value, so
    // switching eyes does not reset the other one.
    var bvdRight by remember { mutableFloatStateOf(12f) }
    var bvdLeft by remember { mutableStateOf(12f) }
    // Destructuring gives a setter that can be passed straight to dominantEyeSection.
    val (isDominantChecked, setIsDominantChecked) = remember { mutableStateOf(false) }
    // This holds the dominant eye and is separate from selectedEye, which only picks which slider
    // is shown.
    var eyeSide by remember { mutableStateOf(EyeSide.Right) }

    // Only the OK handler changes this flag, so typing into the field does not clear the error
    // until OK is pressed again.
    var errorVisible by remember { mutableStateOf(false) }

    Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top) {
        OutlinedTextField(
            value = entryText,
            onValueChange = { entryText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Brand") },
            isError = errorVisible
        )

        if (errorVisible) {
            Text(
                text = stringResource(id = R.string.empty_text_field_error),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // Title row with info button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.add_compliance_details))
            // The dialog is not drawn here; this only sends an InfoDialogState with its title and
            // text resources up to the caller.
            IconButton(onClick = { updateInfoDialogState(InfoDialogState(true, R.string.wear_time, R.string.record_wear_time_or_compliance)) }) {
                Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
            }
        }

        // Eye selection radio buttons
        radioOptionsTextRow(
            options = listOf("Right Eye", "Left Eye"),
            selectedOption = selectedEye,
            onOptionSelected = { selectedEye = it },
            Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Slider based on the selected eye
        when (selectedEye) {
            "Right Eye" -> EyeValueSlider(bvdRight) { bvdRight = it }
            "Left Eye" -> EyeValueSlider(bvdLeft) { bvdLeft = it }
        }

        // Dominant eye section
        if (lensType in listOf(FocusType.BIFOCAL, FocusType.PROGRESSIVE)) {
            // Shown only for bifocal or progressive lenses; for other types the dominant flag and
            // side keep their defaults, false and Right. Any label other than "Right" maps to
            // Left.
            dominantEyeSection(
                dominant = isDominantChecked,
                updateDominantSelected = setIsDominantChecked,
                { updateInfoDialogState(InfoDialogState(true, R.string.dominant_eye, R.string.information_about_dominant_eye)) },
                selected = if (eyeSide == EyeSide.Right) "Right" else "Left",
                onOptionSelected = { eyeSide = if(it == "Right") EyeSide.Right else EyeSide.Left }
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        bottomSheetButtons(
            stringResource(R.string.okay),
            onCancel = { onCancel() },
            onOkay = {
                if (entryText.isEmpty()) {
                    // isEmpty accepts a brand made only of spaces, so such input passes this
                    // check.
                    errorVisible = true
                } else {
                    errorVisible = false
                    // Both eyes' values are sent whichever slider was last shown, formatted by
                    // Float.toString, so 12f arrives as "12.0" while the screen shows "12 mm".
                    onSubmit(
                        entryText,
                        bvdRight.toString(),
                        bvdLeft.toString(),
                        isDominantChecked,
                        eyeSide
                    )
                }
            }
        )
    }
}

@Composable
private fun EyeValueSlider(value: Float, onValueChange: (Float) -> Unit) {
    // A range of 8 to 15 with 6 steps gives 8 stops, spaced (15 − 8) / (6 + 1) = 1 apart, so the
    // thumb snaps to whole millimetres.
    Slider(
        value = value,
        onValueChange = onValueChange,
        valueRange = 8f..15f,
        steps = 6,
        colors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.primary,
            activeTrackColor = MaterialTheme.colorScheme.primary,
            activeTickColor = MaterialTheme.colorScheme.onPrimary,
            inactiveTrackColor = MaterialTheme.colorScheme.primary,
            inactiveTickColor = MaterialTheme.colorScheme.onPrimary
        )
    )
    // toInt truncates, which matches the value shown because the step snapping keeps the value
    // whole.
    Text(text = "${value.toInt()} mm")
}
