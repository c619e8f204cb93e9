/*
 * Holds ready-made composable lambdas. The public ones supply the help title, an OK label, a help
 * icon and a restore button label. The private ones render entry components with fixed arguments
 * and empty callbacks.
 */
package prescription.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.telrivan.mimera.R
import app.contacts.prescription.EyeglassesPrescription
import theme.AppTheme

// Composable lambdas shared by the prescription entry components.
object EntryLambdas {

    /**
     * Text that overflows its bounds ends in an ellipsis.
     */
    val titleTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.help),
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * Uses the app's own ok string, not the platform one used in DateSelector.
     */
    val buttonLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ok),
        )
    }

    /**
     * Color.Unspecified turns off tinting, so the drawable keeps its own colours.
     */
    val helpIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.help),
            contentDescription = "Help",
            tint = Color.Unspecified
        )
    }

    /**
     * The RowScope receiver lets this serve as button content. uppercase() ignores the device
     * locale, and the label fills the row, centred in the theme's primary colour.
     */
    val textButtonLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.restore).uppercase(),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center
        )
    }

    private val newPrescriptionBarLambda: @Composable () -> Unit = {
        newPrescriptionBar(
            onBackClick = {}
        )
    }

    /**
     * Builds the sheet state from three fixed options, with a cancel action that does nothing.
     */
    private val pickerSheetLambda: @Composable () -> Unit = {
        regularPickerSheet(
            onCancel = {},
            regularBottomSheetState = RegularBottomSheetState(true, R.string.addition,
            listOf("1", "2", "3"),
            "")
        )
    }

    /**
     * Recommendation keys come from a string array resource, and the prescription starts with one
     * chosen entry.
     */
    private val recommendationsLambda: @Composable () -> Unit = {
        recommendationsEntry(
            prescription = EyeglassesPrescription(recommendations = listOf("Anti-Reflective")),
            recommendationsList = stringArrayResource(R.array.prescription_recommendation_keys).toList(),
            updateList = {}
        )
    }

    /**
     * Starts from a prescription with a fixed note; edits are dropped because updateValue is
     * empty.
     */
    private val notesFieldLambda: @Composable () -> Unit = {
        showNotesEntry(
            prescription = EyeglassesPrescription(note = "Notes uh uihiuh"),
            updateValue = {}
        )
    }
}
