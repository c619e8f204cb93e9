/*
 * Holds ready-made composable lambdas for parts of the prescription entry screen as properties of
 * one object, so each is built once when the object initializes and then reused. Only the back
 * icon is visible outside the object. The other lambdas render entry components with fixed sample
 * arguments and no backing state.
 */
package prescription.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.contacts.prescription.EyeglassesPrescription
import prescription.model.FocusType
import com.telrivan.mimera.R

// Composable lambdas hoisted out of the prescription entry screen components
internal object EntryScreenOneSingletons {
    /**
     * Stored once in an object, so every caller gets the same lambda instance and Compose can
     * treat the parameter as unchanged across recompositions.
     */
    val backIconLambda: @Composable (() -> Unit) = { Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.onSurface) }
    /**
     * Callbacks here are empty, so these composables draw with fixed values and user input changes
     * no state.
     */
    private val bottomBarLambda: @Composable () -> Unit = { entryBottomBar(label = R.string.action_cancel, onClick = {}) }
    /**
     * The date field is shown with an empty value and the date icon, and the leading true is
     * passed positionally as the first parameter of commonOutlinedTextField.
     */
    private val dateFieldLambda: @Composable () -> Unit = { commonOutlinedTextField(true, value = "", onValueChange = {}, label = "Prescription Date", showDateIcon = true) }
    private val topBarLambda: @Composable () -> Unit = { entryScreenTopBar(isEdit = false, onBackClick = {}) }
    /**
     * The options are the labels of every FocusType entry in declaration order, with the Distance
     * label preselected.
     */
    private val lensTypeLambda: @Composable () -> Unit = { selectLensesType(selectedLensType = FocusType.DISTANCE.label, onLensTypeSelected = { FocusType.DISTANCE }, lensTypeList = FocusType.entries.map { it.label }) }
    private val renewalReminderLambda: @Composable () -> Unit = {
        renewalReminder(
            isPremium = true,
            navigateToPremiumScreen = {},
            prescription = EyeglassesPrescription(),
            updateState = {},
            showSettingSnackbar = {},
        )
    }
}
