/*
 * Compose building blocks that show data and hand user input back only through their lambda
 * parameters. They include a grid of equal-width columns, each with a title above a label/value
 * cell, set beside two row captions. There are also key/value info rows, a top bar with three icon
 * actions, a chip dialog that collects a set of chosen strings, and a bottom sheet that collects a
 * free-text note. The dialog keeps its selection in a remembered set that its buttons report and
 * clear. The sheet waits for its hide animation to end before it calls its dismiss callback.
 */
package prescription.components

import com.telrivan.mimera.R
import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun displayContainer(items: List<ContainerItem>) {
    // Returning early on an empty list also keeps the weight computed below from dividing by zero.
    if (items.isEmpty()) return
    // The row's height is set to its children's minimum intrinsic height, so the caption column
    // can align to the bottom of that shared height.
    Row(
        modifier =
            Modifier
                .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 24.dp)
                .height(IntrinsicSize.Min),
    ) {
        // The two captions are aligned to the row's bottom edge, so they sit level with the
        // bordered box rather than with the titles above it.
        Column(
            modifier = Modifier.align(Alignment.Bottom),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.daily), modifier = Modifier.padding(vertical = 12.dp),
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = stringResource(R.string.as_needed), modifier = Modifier.padding(vertical = 12.dp),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Each column gets an equal share of the width. With 4 items the weight is 0.25, so each
        // title and each cell takes a quarter. The title row and the cell row use the same weight,
        // so each title stays centred over its own cell.
        val weight = 1f / items.size
        Column(modifier = Modifier.padding(start = 8.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
            ) {
                // Titles are aligned to the bottom of the header row, so a title that wraps to
                // more lines grows upward and the titles still meet the box evenly.
                items.forEach { item ->
                    Text(
                        item.title,
                        modifier = Modifier.align(Alignment.Bottom).weight(weight),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Box(modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, Color.Gray)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Cells follow the list order, the same order as the titles. Each cell shows
                    // pair.label on top and pair.value below.
                    for(item in items) {
                        val pair = item.pair
                        DisplayContainerItem(
                            topText = pair.label,
                            bottomText = pair.value,
                            modifier = Modifier.weight(weight),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun DisplayContainerItem(topText: String, bottomText: String, modifier: Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // An empty string is drawn as a dash, so a missing value still shows something instead of
        // a blank line.
        Text(text = topText.ifEmpty { "—" }, modifier = Modifier.padding(vertical = 8.dp))
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
        Text(text = bottomText.ifEmpty { "—" }, modifier = Modifier.padding(vertical = 8.dp))
    }
}

@Composable
fun CheckIconText(text: String) {
    Row {
        Icon(
            painter = painterResource(R.drawable.ic_check_24),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(text = text, modifier = Modifier.padding(start = 4.dp))
    }
}

@Composable
fun basicInfoRow(
    @StringRes resId: Int,
    value: String,
) {
    // An empty value hides the whole row, including its caption.
    if (value.isNotEmpty()) {
        Row(
            modifier = Modifier
                .padding(vertical = 4.dp),
        ) {
            Text(
                text = stringResource(resId),
                fontWeight = FontWeight.Bold,
            )
            // The weighted spacer takes all the leftover width, which pushes the value to the
            // right end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = value,
            )
        }
    }
}

@Composable
fun PrescriptionDetailsTopBar(
    isPremium: Boolean,
    prescriptionName: String,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    MimeRaAppBar(
        {
            Text(
                text = prescriptionName, overflow = TextOverflow.Ellipsis
            )
        },
        R.drawable.ic_arrow_back_24,
        onBackClick,
    ) {
        // Only the tint depends on isPremium. The click calls onShareClick either way, so any
        // gating on premium status is up to the caller.
        Icon(painter = painterResource(R.drawable.ic_share_24),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp).clickable { onShareClick() },
            tint = if(isPremium) MaterialTheme.colorScheme.onSurface else Color.Gray
        )
        Icon(painter = painterResource(R.drawable.ic_pencil_24),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp).clickable { onEditClick() }
        )
        Icon(painter = painterResource(R.drawable.ic_bin_24),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp).clickable { onDeleteClick() }
        )
    }
}

@Composable
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
fun addRecommendationDialog(recommendations: List<String>, onOkayClick: (Set<String>) -> Unit, onDismissRequest: () -> Unit) {
    val set = remember { mutableSetOf<String>() }
    val titleText = stringResource(R.string.recommendations_dialog_title) // Store title string
    val confirmButtonText = stringResource(R.string.ok) // Store confirm button string
    val dismissButtonText = stringResource(R.string.discard) // Store dismiss button string

    MimeRaDialog(
        titleText,
        confirmButtonText,
        dismissButtonText,
        {
            // onOkayClick receives this same set instance, and it is cleared on the next line. A
            // caller that keeps the selection must copy it before returning.
            onOkayClick(set)
            set.clear()
            onDismissRequest()
        },
        {
            // This lambda drops the selection without reporting it. The third lambda passes
            // onDismissRequest straight through, so that path leaves the set as it is.
            set.clear()
            onDismissRequest()
        },
        onDismissRequest,
    ) {
        FlowRow {
            recommendations.forEach { recommendation ->
                selectionChip(
                    set,
                    { type: String, isChecked: Boolean ->
                        if (isChecked) {
                            // Checking a chip adds its string and unchecking removes it, so the
                            // set holds exactly the checked recommendations. Duplicate strings in
                            // recommendations share one entry.
                            if (!set.contains(type)) {
                                set.add(type)
                            }
                        } else {
                            set.remove(type)
                        }
                    },
                    recommendation,
                    Modifier.padding(horizontal = 4.dp),
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun addNotesModalBottomSheet(onDismiss: () -> Unit = {}, onSave: (String) -> Unit) {
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState
    ) {
        addNotesContent(
            onSave = onSave,
            onClose = {
                scope.launch {
                    // hide() suspends until the hide animation finishes or is cancelled.
                    sheetState.hide()
                }.invokeOnCompletion { // Dismiss only once the sheet is fully hidden
                    // If the hide was interrupted and the sheet is still visible, onDismiss is
                    // skipped and the sheet stays open. A swipe or an outside tap bypasses this
                    // path and calls onDismiss directly through onDismissRequest.
                    if(!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            }
        )
    }
}

@Composable
fun addNotesContent(onSave: (String) -> Unit, onClose: () -> Unit) {
    // The typed note lives only here. It starts empty each time this content enters composition.
    val text = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notes") },
            minLines = 6,
        )
        // onSave runs before onClose, so the note is handed over before the sheet starts to hide.
        // The button spans half the column width and is centred.
        Button(onClick = { onSave(text.value); onClose() }, modifier = Modifier.fillMaxWidth(0.5f).align(Alignment.CenterHorizontally).padding(top = 16.dp)) {
            Text("Save")
        }
    }
}

@Composable
fun addButton(
    onClick: () -> Unit = {},
) {
    // RectangleShape replaces the button's default rounded corners.
    FilledTonalButton(
        onClick = onClick, shape = RectangleShape
    ) {
        Text(text = "+")
    }
}

@Composable
fun sectionLabel(text: String) {
    // The 16dp horizontal padding matches the side padding used by displayContainer.
    Text(text = text, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(vertical = 18.dp, horizontal = 16.dp), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelMedium)
}
