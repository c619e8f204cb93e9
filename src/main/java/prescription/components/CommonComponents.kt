/*
 * Collects small Material 3 building blocks for the prescription screens: top bar, dialogs,
 * floating button, chip, radio options, checkbox row and label. Values come in as parameters and
 * changes go out through callbacks; selectionChip is the one that keeps its own checked flag.
 * Dialog visibility belongs to the caller, as DialogStateHost shows.
 */
package prescription.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.telrivan.mimera.R

/** The top bar of every screen: a title, a navigation icon and optional actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MimeRaAppBar(
    title: @Composable () -> Unit,
    navigationIconId: Int,
    onNavigationClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // actions default to none, which leaves the bar with only the title and the navigation icon.
    TopAppBar(
        title = title,
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
                Icon(painter = painterResource(navigationIconId), contentDescription = null)
            }
        },
        actions = actions,
    )
}

/** A dialog with a title, confirm and dismiss buttons, and content of its own. */
@Composable
fun MimeRaDialog(
    title: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismissButton: () -> Unit,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // A tap outside or back goes to onDismissRequest, while the dismiss button goes to
    // onDismissButton, so the caller can treat them differently.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismissButton) { Text(dismissText) } },
        title = { Text(title) },
        text = content,
    )
}

/** A text dialog from string resources; the dismiss button shows only when it has a text. */
@Composable
fun alertDialog(
    titleId: Int? = null,
    confirmTextId: Int,
    textId: Int,
    dismissTextId: Int? = null,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Outside taps, back and the dismiss button all call onDismiss here. A null titleId or
    // dismissTextId passes null to AlertDialog, which then leaves out the title or the dismiss
    // button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(confirmTextId)) } },
        dismissButton = dismissTextId?.let { { TextButton(onClick = onDismiss) { Text(stringResource(it)) } } },
        title = titleId?.let { { Text(stringResource(it)) } },
        text = { Text(stringResource(textId)) },
    )
}

/** The "Saving..." card shown over a screen while a prescription is saved. */
@Composable
fun loadingDialog() {
    // The empty onDismissRequest means back and outside taps do not close this dialog. It goes
    // away only when the caller stops composing it.
    Dialog(onDismissRequest = {}) { CommonComponentsLambdas.savingDialogLambda() }
}

/** Shows the info dialog of `dialogState` while it is shown; closing it hands back a hidden state. */
@Composable
fun DialogStateHost(dialogState: InfoDialogState, onDialogStateChange: (InfoDialogState) -> Unit) {
    // Nothing is composed while show is false. The copy handed back keeps the title and text
    // resources for the next time the dialog is shown.
    if (dialogState.show) {
        // Only an OK button appears because dismissTextId stays null. Both OK and an outside tap
        // hand back a copy with show set to false.
        alertDialog(
            titleId = dialogState.titleRes,
            confirmTextId = R.string.ok,
            textId = dialogState.infoRes,
            onDismiss = { onDialogStateChange(dialogState.copy(show = false)) },
            onConfirm = { onDialogStateChange(dialogState.copy(show = false)) },
        )
    }
}

@Composable
fun extendedFab(textRes: Int, iconRes: Int, onClick: () -> Unit) {
    ExtendedFloatingActionButton(
        text = { Text(stringResource(textRes)) },
        icon = { Icon(painter = painterResource(iconRes), contentDescription = null) },
        onClick = onClick,
    )
}

/** A chip that starts selected when `type` is in `selected` and reports each toggle. */
@Composable
fun selectionChip(selected: Set<String>, onChange: (String, Boolean) -> Unit, type: String, modifier: Modifier) {
    // remember(type) re-reads selected only when type changes, so a later change to selected is
    // not reflected. Example: with selected = {"A"} and type "A" the chip starts checked; a tap
    // unchecks it and calls onChange("A", false).
    var checked by remember(type) { mutableStateOf(type in selected) }
    FilterChip(
        selected = checked,
        onClick = {
            checked = !checked
            onChange(type, checked)
        },
        label = { Text(type) },
        modifier = modifier,
    )
}

/**
 * Both the row and the radio button report the option, so tapping the label also selects it. An
 * option is marked when its string equals selectedOption.
 */
@Composable
private fun RadioOption(option: String, selectedOption: String, onSelected: (String) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.clickable { onSelected(option) },
    ) {
        RadioButton(selected = option == selectedOption, onClick = { onSelected(option) })
        Text(option)
    }
}

@Composable
fun radioOptionsTextRow(
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit,
    horizontalArrangement: Arrangement.Horizontal,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = horizontalArrangement) {
        options.forEach { RadioOption(it, selectedOption, onOptionSelected) }
    }
}

/**
 * Stacks one RadioOption per entry. No option is marked when selectedOption matches none of them.
 */
@Composable
fun radioOptionsTextColumn(options: List<String>, selectedOption: String, onItemSelected: (String) -> Unit) {
    Column {
        options.forEach { RadioOption(it, selectedOption, onItemSelected) }
    }
}

/** A checkbox with its title and, when asked for, an info icon after it. */
@Composable
fun checkBoxWithTitleAndInfo(
    modifier: Modifier,
    title: String,
    isChecked: Boolean,
    onCheckBoxTap: (Boolean) -> Unit,
    showTrailingIcon: Boolean,
    onTrailingIconTap: () -> Unit,
) {
    // onCheckBoxTap receives the new checked value, but the box always shows isChecked, so the
    // caller must store the change for it to stick.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = isChecked, onCheckedChange = onCheckBoxTap)
        Text(title)
        if (showTrailingIcon) {
            IconButton(onClick = onTrailingIconTap) {
                Icon(painter = painterResource(R.drawable.info), contentDescription = null)
            }
        }
    }
}

@Composable
fun labelText(text: String) {
    Text(text = text, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), style = MaterialTheme.typography.bodyMedium)
}
