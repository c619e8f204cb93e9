package prescription.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.contacts.prescription.EyeglassesPrescription
import model.FocusType
import prescription.R as UiR

// Composable lambdas hoisted out of the prescription entry screen components
internal object BrideLixScreenOneSingletons {
    /**
     * Stored once in an object, so every caller gets the same lambda instance and Compose can
     * treat the parameter as unchanged across recompositions.
     */
    val backIconLambda: @Composable (() -> Unit) = { Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.w()) }
    /**
     * Callbacks here are empty, so these composables draw with fixed values and user input changes
     * no state.
     */
    private val actionButtonLambda: @Composable () -> Unit = { brideLixBottomBar(textResId = UiR.string.action_cancel, onButtonClick = {}) }
    private val dateFieldLambda: @Composable () -> Unit = { commonOutlinedTextField(true, value = "", onValueChange = {}, label = "Prescription Date", isDateInput = true) }
    private val optionToggleLambda: @Composable () -> Unit = { entryScreenTopBar(isSupported = false, onScanClick = {}) }
    private val distanceDropdownLambda: @Composable () -> Unit = { PairTypeSelection(selected = FocusType.DISTANCE.label, onSelectionChanged = { FocusType.DISTANCE }, options = FocusType.entries.map { it.label }) }
    private val formFieldLambda: @Composable () -> Unit = {
        renewalReminder(
            showReminder = true,
            onItemClicked = {},
            eyewearData = EyeglassesPrescription(isEyeglasses = true),
            onValueChanged = {},
            onConfirmDelete = {},
        )
    }
}
