/*
 * Holds composable lambdas as values in one object, so callers can pass a stored slot instead of
 * writing a new lambda each time. The public values supply ready content: an empty row slot, a
 * done icon sized for filter chips, a menu icon, and a saving indicator whose card layout is
 * reused inside the saving dialog. The private values call the common components with fixed sample
 * arguments, such as a preselected option, checked boxes and no-op callbacks. The dialogs that use
 * other values from this object read them only when they are composed, so declaration order does
 * not matter.
 */
package prescription.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import theme.AppTheme

// Composable lambdas shared by the common components and their previews.
object CommonComponentsLambdas {

    /**
     * Matches a RowScope slot type, for callers that must supply row content but want none.
     */
    val emptyRowLambda: @Composable RowScope.() -> Unit = { }

    val doneIconLambda = @Composable {
        // Sized with FilterChipDefaults.IconSize so it lines up with chip content, and tinted from
        // the app theme rather than from the Material color scheme.
        Icon(
            imageVector = Icons.Filled.Done,
            contentDescription = "Done icon",
            modifier = Modifier.size(FilterChipDefaults.IconSize),
            tint = AppTheme.colors.iconTint
        )
    }

    val menuIconLambda = @Composable {
        // A null contentDescription gives the icon no accessibility label of its own.
        Icon(
            painter = painterResource(id = R.drawable.ic_menu_icon),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface
        )

    }

    private val errorFieldLambda = @Composable {
        // A sample field whose value reads Error; no error flag is passed.
        commonOutlinedTextField(
            onValueChange = { },
            label = "Label",
            value = "Error"
        )
    }

    /**
     * Typed with a ColumnScope receiver so it can be passed straight to Card's content parameter,
     * as savingDialogLambda does.
     */
    val savingCardLambda: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(50.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(modifier = Modifier.size(48.dp))
            // Puts an 8 dp gap between the 48 dp spinner and its label.
            Spacer(modifier = Modifier.height(8.dp))
            Text("Saving...", style = MaterialTheme.typography.bodyMedium)
        }
    }

    val savingDialogLambda = @Composable {
        // Wraps the shared card layout in a medium-shaped Card.
        Card(shape = MaterialTheme.shapes.medium, content = savingCardLambda)
    }

    private val eyeColumnLambda = @Composable {
        // Left Eye is preselected, so the second of the two options shows as chosen.
        radioOptionsTextColumn(
            selectedOption = "Left Eye",
            options = listOf("Right Eye", "Left Eye"),
            onItemSelected = { }
        )
    }

    private val eyeRowLambda = @Composable {
        radioOptionsTextRow(
            options = listOf("Right Eye", "Left Eye"),
            selectedOption = "Left Eye",
            onOptionSelected = {},
            horizontalArrangement = Arrangement.Center
        )
    }

    private val radioButtonLambda = @Composable {
        // A null onClick means the button handles no clicks itself and only shows its selected
        // state.
        RadioButton(selected = true, onClick = null)
    }

    private val checkedCheckboxLambda = @Composable {
        Checkbox(
            checked = true,
            onCheckedChange = { }
        )
    }

    /**
     * A shared slot with no content, used below as the dialog body.
     */
    val emptyLambda = @Composable { }

    private val recommendationsLambda = @Composable {
        MimeRaDialog(
            title = "Add Recommendations",
            confirmText = "Okay",
            dismissText = "Cancel",
            onDismissRequest = { },
            onConfirm = { },
            onDismissButton = { },
            content = emptyLambda
        )
    }

    private val addNoteFabLambda = @Composable {

        Column {
            extendedFab(
                textRes = R.string.add_note,
                iconRes = R.drawable.ic_do_not_disturb_on,
                onClick = {}
            )
        }

    }

    private val chipsLambda = @Composable {

        Column {
            // Both chips get the same selected set; this chip's type is in that set.
            selectionChip(
                selected = setOf("selected"),
                onChange = { chipState, isSelected -> },
                type = "selected",
                modifier = Modifier
            )

            // This chip's type is not in the selected set, so the pair shows both states.
            selectionChip(
                selected = setOf("selected"),
                onChange = { chipState, isSelected -> },
                type = "not selected",
                modifier = Modifier
            )
        }

    }

    private val alertDialogLambda = @Composable {
        alertDialog(
            titleId = R.string.drug_name_change,
            textId = R.string.drug_name_change_text,
            confirmTextId = R.string.drug_name_take_to_change,
            dismissTextId = R.string.not_now,
            onConfirm = {},
            onDismiss = {}
        )
    }

    private val checkBoxWithInfoLambda = @Composable {
        // Shows the trailing info icon, with a no-op tap handler.
        checkBoxWithTitleAndInfo(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = R.string.hearing_loss),
            isChecked = true,
            onCheckBoxTap = { },
            showTrailingIcon = true,
            onTrailingIconTap = { }
        )
    }

    private val checkBoxWithoutInfoLambda = @Composable {

        // Passes Modifier positionally as the first argument and names the rest; the trailing icon
        // is hidden here.
        checkBoxWithTitleAndInfo(
            Modifier, isChecked = true, showTrailingIcon = false, onTrailingIconTap = { },
            title = stringResource(id = R.string.ear_or_sinus_infection),
            onCheckBoxTap = { }
        )

    }


    private val loadingDialogLambda = @Composable {
        // Calls loadingDialog with its default arguments.
        loadingDialog()
    }

}
