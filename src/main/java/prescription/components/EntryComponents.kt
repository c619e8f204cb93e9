/*
 * Compose pieces for a prescription entry form: a notes field, a three-row scrolling value picker,
 * recommendation chips, a bottom sheet around the picker, a header row with a yes/no choice,
 * shared sheet buttons and title, and a top bar. Each entry field keeps its own local state,
 * seeded from the prescription, and passes every change straight to the caller's callback, so the
 * caller always holds the latest value. For the sheet, regularPickerSheet reads the title, items
 * and selected value from RegularBottomSheetState and passes setSelectedValue down through
 * PickerModalBottomSheetContent into numberPicker. numberPicker then pushes each value as the list
 * scrolls. Okay only closes the sheet, while Cancel first writes the opening value back and then
 * hides the sheet before calling onCancel.
 */
package prescription.components

import com.telrivan.mimera.R
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.times
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.contacts.prescription.PrescriptionInfo
import theme.AppTheme

/**
 * Shows a labelled notes card whose text field mirrors the local note and passes each keystroke to
 * updateValue, so the caller never has to read the field back.
 */
@Composable
fun showNotesEntry(prescription: PrescriptionInfo, updateValue: (text: String) -> Unit) {
    // The note is seeded from the prescription again whenever prescription.note changes, so a
    // prescription that arrives later shows its note. A null note starts as an empty field.
    val note = remember(prescription.note) { mutableStateOf(prescription.note ?: "") }

    sectionLabel(
        stringResource(
            id = R.string.label_notes
        )
    )

    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // minLines = 6 keeps the box tall even while the note is empty.
        OutlinedTextField(
            value = note.value,
            onValueChange = {
                note.value = it
                updateValue.invoke(it)
            },
            modifier =
            Modifier.fillMaxWidth(),
            label = {
                Text(text = stringResource(id = R.string.label_notes))
            },
            minLines = 6
        )
    }
}

/**
 * A vertical wheel of strings whose middle row is the selection; the value under the dividers is
 * reported through onValueChange as soon as it reaches the middle band.
 */
@Composable
fun numberPicker(
	values: List<String>,
	onValueChange: (String) -> Unit,
	selected: String
) {

	// A selection missing from values falls back to the first entry. values must not be empty, or
	// values[index] below throws.
	val index = if (values.contains(selected))
		values.indexOf(selected) else 0

	// The list opens scrolled so that values[index] is the first item after the top padding, which
	// places it in the middle band; for example, selected = "2" in ["0","1","2"] opens with "2"
	// between the dividers.
	val listState = rememberLazyListState(initialFirstVisibleItemIndex = index)

	val itemHeight = 60.dp
	// The picker shows three rows, for example 3 × 60dp = 180dp. The middle row is the selection
	// band marked by the dividers.
	val pickerHeight = 3 * itemHeight

	// Drives only the row highlight. It is remembered without a key, so a later change to selected
	// or values does not reset it; only the scroll effect below updates it.
	val pickerValue = remember { mutableStateOf(
		values[index]
	) }

    // This runs on first composition as well as on every scroll that changes the first visible
    // row. Opening the picker therefore reports the starting value at once, and that is values[0]
    // when selected was not in the list. While scrolling, every row passed is reported, not only
    // the one it settles on.
    LaunchedEffect(key1 = listState.firstVisibleItemIndex) {
        // getOrNull skips any index that has no matching value.
        values.getOrNull(listState.firstVisibleItemIndex)
            ?.let { item ->
				pickerValue.value = item
                // Reporting happens inside the effect rather than in a scroll listener, so the
                // callback runs once per change of first visible index and not once per pixel
                // scrolled.
                onValueChange.invoke(item)
            }
    }

	// The column centres the fixed-height box horizontally within whatever width the parent gives
	// it.
	Column(
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Box(
			Modifier
			.height(pickerHeight))
		{
			// One row of padding above and below lets the first and last values scroll into the
			// middle band. Snapping keeps rows aligned to it.
			LazyColumn(
				modifier = Modifier.fillMaxSize(),
				state = listState,
				contentPadding = PaddingValues(vertical = itemHeight),
				flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
			) {
				// Rows are matched to pickerValue by string equality, so if a string appears
				// twice, both copies are highlighted when that value is selected.
				items(values) { item ->
					val color by animateColorAsState(
						targetValue = if (item == pickerValue.value)
							MaterialTheme.colorScheme.onSurface
						else
							MaterialTheme.colorScheme.outlineVariant,
						animationSpec = tween(durationMillis = 100),
						label = ""
					)

					// Each row is exactly itemHeight tall, the same height as the padding and the
					// divider band, so a snapped row lines up with the dividers.
					Box(
						modifier = Modifier
						.height(itemHeight)
						.fillMaxWidth(),
						contentAlignment = Alignment.Center
					) {
						Text(
							text = item,
							color = color,
							style = MaterialTheme.typography.bodyLarge
						)
					}
				}
			}

			// Lines above and below the centred, selected row
			Box(
				modifier = Modifier
				.align(Alignment.Center)
				.height(itemHeight)
				.fillMaxWidth()
			) {
				// The two dividers sit on the top and bottom edges of a box one row high, centred
				// in the three-row picker, which frames the middle row.
				HorizontalDivider(
					modifier = Modifier.align(Alignment.TopCenter),
					color = MaterialTheme.colorScheme.onSurface
				)
				HorizontalDivider(
					modifier = Modifier.align(Alignment.BottomCenter),
					color = MaterialTheme.colorScheme.onSurface
				)
			}
		}
	}
}

/**
 * Lays out one chip per entry of recommendationsList in a wrapping row. Ticking or unticking a
 * chip updates the local selection and sends the whole new list to updateList.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun recommendationsEntry(
	prescription: PrescriptionInfo,
    recommendationsList: List<String>,
    updateList: (recommendations: List<String>) -> Unit
) {
    // Seeded once from the prescription, and a null list starts empty. The list keeps the order in
    // which items were chosen.
    val selectedRecommendations = remember {
        mutableStateOf(prescription.recommendations ?: emptyList())
    }

    sectionLabel(
        stringResource(R.string.label_recommendations)
    )

    Card(
        modifier = Modifier
        .fillMaxWidth(),
        shape = RectangleShape
	) {
		FlowRow(
			modifier = Modifier
			.padding(16.dp)
		) {
			// Every chip gets the full selected set, not its own flag. onChange appends the type
			// when selected and removes its first occurrence otherwise; for example, ["A"] with
			// "B" ticked becomes ["A","B"], and then with "A" unticked becomes ["B"].
			recommendationsList.forEach { recommendation ->
				selectionChip(
					selected = selectedRecommendations.value.toSet(),
					onChange = { type, isSelected ->
						selectedRecommendations.value = if (isSelected)
							selectedRecommendations.value + type
						else
							selectedRecommendations.value - type
						updateList.invoke(selectedRecommendations.value.toList())
					},
					type = recommendation,
					modifier = Modifier.padding(horizontal = 4.dp)
				)
			}
		}
	}
}

/**
 * Shows the value picker in a modal sheet. Swiping or tapping outside calls onCancel directly,
 * while the sheet's Cancel button animates the sheet closed first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun regularPickerSheet(
    regularBottomSheetState: RegularBottomSheetState,
    onCancel: () -> Unit = {}
) {
    // Remembered state lets the Cancel button hide the sheet with an animation instead of removing
    // it abruptly.
    val state = rememberModalBottomSheetState()
    // hide() suspends, so it needs a scope tied to this composition; the launched job ends if the
    // sheet leaves composition.
    val coroutineScope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = onCancel,
        sheetState = state,
        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
    ) {
        // setSelectedValue is handed down as the picker's change callback, so each scroll writes
        // into regularBottomSheetState while the sheet is still open.
        PickerModalBottomSheetContent(
            onValueChange = regularBottomSheetState.setSelectedValue,
            onCancel = {
                // Hide the sheet first and report the cancel once it is gone
                coroutineScope.launch {
                    // onCancel fires only after hide finishes with the sheet gone. If the hide is
                    // interrupted and the sheet stays visible, it does not fire.
                    state.hide()
                }.invokeOnCompletion {
                    if (!state.isVisible) {
                        onCancel.invoke()
                    }
                }
            },
            title = regularBottomSheetState.eyeField,
            values = regularBottomSheetState.items,
            selected = regularBottomSheetState.selectedValue
        )
    }
}

/**
 * Shows a header with an info button on one side and a Yes/No radio choice on the other. The
 * boolean is translated to and from the two option labels.
 */
@Composable
fun titleWithRadioButton(
    header: String,
    onInfoClick: () -> Unit,
    selectedYes: Boolean,
    onStateChange: (selected: Boolean) -> Unit
) {
    Row(
		modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = header,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )

            // Taps on the info icon are only forwarded; what they show is decided by the caller's
            // onInfoClick.
            IconButton(
                onClick = {
                     onInfoClick.invoke()
                }
            ) {
                Icon(
                    painter = painterResource(
                        id = R.drawable.info
                    ),
                    contentDescription = null,
                    modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
				)
			}

            // The weighted spacer takes any spare width in the inner row, pushing the radio
            // options toward its end.
            Spacer(
                modifier = Modifier.weight(1f)
            )

			// The literal labels double as keys, so the boolean maps to and from exactly "Yes" and
			// "No".
			radioOptionsTextRow(
				options = listOf("Yes", "No"),
				selectedOption = if (selectedYes)
					"Yes" else "No",
				onOptionSelected = {
					onStateChange.invoke(it == "Yes")
				},
				horizontalArrangement = Arrangement.End
			)
        }
	}
}

/**
 * title is a string resource id, passed on to entryBottomSheetTitle.
 */
@Composable
private fun PickerModalBottomSheetContent(
    onValueChange: (value: String) -> Unit,
    onCancel: () -> Unit,
    title: Int,
    values: List<String>,
    selected: String
) {

    val pickerValue = remember { mutableStateOf(
        selected
    ) }

    Column(
		Modifier
		.fillMaxWidth()
	) {
		entryBottomSheetTitle(title)

		HorizontalDivider()

		// The picker starts from selected, the value the sheet was opened with, and not from
		// pickerValue, so the starting row always matches the opening value.
		numberPicker(
			values = values,
			onValueChange = {
				pickerValue.value = it
				onValueChange.invoke(it)
			},
			selected = selected
		)

        HorizontalDivider()

		// NumberPicker pushes every change to onValueChange as it happens. Okay therefore only
		// needs to close the sheet.
		bottomSheetButtons(
			onCancel = {
				// Cancelling restores the value the sheet was opened with
				onValueChange.invoke(selected)
				onCancel.invoke()
			},
			onOkay = {
				onCancel.invoke()
			}
		)

	}
}

/**
 * The confirm label defaults to the okay string. Both labels are shown upper-cased, and the two
 * buttons share the row width equally.
 */
@Composable
fun bottomSheetButtons(
	label: String = stringResource(id = R.string.okay),
	onCancel: () -> Unit,
	onOkay: () -> Unit
) {
	// With both buttons weighted 1f, no free space is left, so Arrangement.End has no visible
	// effect.
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.End,
		verticalAlignment = Alignment.CenterVertically)
	{
		TextButton(
			onClick = {
				onCancel.invoke()
			},
			modifier = Modifier.weight(1f)
		) {
			// The cancel label keeps the default button colour, while the confirm label uses the
			// accent colour, which marks it as the main action.
			Text(stringResource(id = R.string.cancel).uppercase())
		}

		TextButton(
			onClick = {
				onOkay.invoke()
			},
			modifier = Modifier.weight(1f)
		) {
			Text(
				text = label.uppercase(),
				modifier = Modifier.fillMaxWidth(),
				color = AppTheme.colors.accent,
				textAlign = TextAlign.Center
			)
		}
	}
}

/**
 * title is a string resource id. Only the sides and bottom are padded, so the text sits right
 * under the sheet's top edge.
 */
@Composable
fun entryBottomSheetTitle(title: Int) {
	Text(
		text = stringResource(title),
		modifier = Modifier.padding(
			start = 16.dp,
			end = 16.dp,
			bottom = 24.dp
		),
		color = MaterialTheme.colorScheme.onSurface,
		style = MaterialTheme.typography.titleLarge
	)
}

/**
 * A primary-coloured bar with an empty title and only a back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun newPrescriptionBar(
    onBackClick: () -> Unit
) {
    TopAppBar(
        title = {

        },
        navigationIcon = {
            Icon(
                painter = painterResource(R.drawable.arrow_back),
                contentDescription = null,
                modifier = Modifier
                .clickable {
                    // clickable comes before padding, so the tap area also covers the horizontal
                    // padding.
                    onBackClick.invoke()
                }
                .padding(horizontal = 8.dp)
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary
        )
    )
}
