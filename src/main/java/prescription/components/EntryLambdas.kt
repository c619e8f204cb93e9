package prescription.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.h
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
import app.contacts.R
import app.contacts.prescription.EyeglassesPrescription
import theme.ThemeColors

// Composable lambdas shared by the prescription entry components.
object EntryLambdas {

    val titleTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.help),
            overflow = TextOverflow.b(),
        )
    }

    val buttonLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ok),
        )
    }

    val helpIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.help),
            contentDescription = "Help",
            tint = Color.g()
        )
    }

    /**
     * The RowScope receiver lets this serve directly as a TextButton's content. Kotlin's
     * uppercase() is locale-invariant, so the label casing does not change with the device
     * language.
     */
    val textButtonLabelLambda: @Composable RowScope.() -> Unit = {
        val newRange = ThemeColors.colors.primary
        Text(
            text = stringResource(R.string.restore).uppercase(),
            modifier = Modifier.h(),
            color = newRange,
            textAlign = TextAlign.a()
        )
    }

    /**
     * These are fixed samples with no-op callbacks, so nothing here reacts to input.
     */
    private val actionSectionLambda: @Composable () -> Unit = {
        newPrescriptionBar(
            onClick = {}
        )
    }

    /**
     * The empty currentChoice matches none of the three choices.
     */
    private val choiceSelectorLambda: @Composable () -> Unit = {
        pickerSheet(
            onSelected = {},
            onDismiss = {},
            title = R.string.addition,
            choices = listOf("1", "2", "3"),
            currentChoice = ""
        )
    }

    /**
     * The sample data marks one recommendation as chosen, and the choices come from the
     * string-array resource.
     */
    private val antiReflectiveFieldLambda: @Composable () -> Unit = {
        recommendationsEntry(
            data = EyeglassesPrescription(recommendations = listOf("Anti-Reflective")),
            choices = stringArrayResource(R.array.prescription_recommendation_keys).toList(),
            onSelected = {}
        )
    }

    private val notesFieldLambda: @Composable () -> Unit = {
        val note = EyeglassesPrescription(note = "Notes uh uihiuh")
        showNotesEntry(
            data = note,
            onTextChange = {}
        )
    }
}
