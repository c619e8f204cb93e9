/*
 * Builds the prism part of the eyeglasses entry screen: a checkable section listing four prism
 * strings, and a bottom sheet that edits one of them. Clicking a value splits its stored string
 * into number and base direction. These go, with that axis's direction options and a write-back
 * callback, into a PrismBottomSheetState passed up through updateBottomSheetState. The caller
 * shows PrismModalBottomSheet with that state and a list of picker values. The sheet sends "number
 * direction" strings back through the state's onOkay, which copies the prescription with one field
 * changed and hands it to updateState.
 */
package dorlevio.bridelix.components

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.contacts.prescription.EyeglassesPrescription
import dorlevio.bridelix.PrismBottomSheetState
import dorlevio.bridelix.PrismDirection
import kotlinx.coroutines.launch
import prescription.components.EntryItem
import prescription.components.InfoDialogState
import prescription.components.bottomSheetButtons
import prescription.components.entryBottomSheetTitle
import prescription.components.entryContainer
import prescription.components.numberPicker
import prescription.components.radioOptionsTextColumn
import prescription.components.titleWithRadioButton

/**
 * Splits at the first space only, so "1.50 In" gives ("1.50", "In"). A string with no space gives
 * (value, ""), and an empty string gives ("", "").
 */
fun splitValueAndUnit(value: String): Pair<String, String> {
    // With limit = 2 everything after the first space lands in the second part, so "1.50 Base In"
    // would give ("1.50", "Base In").
    val valueAndUnitSplit = value.split(" ", limit = 2)
    // split always returns at least one element, even for an empty string, so index 0 never fails.
    val firstPart = valueAndUnitSplit[0]
    // A missing second part becomes "". PrismBottomSheetContent treats that as no direction and
    // replaces it with the first option in baseList.
    val secondPart = valueAndUnitSplit.getOrNull(1).orEmpty()
    return Pair(firstPart, secondPart)
}

/**
 * Edits one prism value as two halves, a number from pickerList and a base direction from
 * baseList, and reports them joined by a single space. hideSheet is how the sheet closes after OK
 * or Cancel.
 */
@Composable
fun PrismBottomSheetContent(
    titleId: Int,
    prismValue: String,
    baseDirection: String,
    pickerList: List<String>,
    baseList: List<String>,
    onOkay: (String) -> Unit,
    hideSheet: () -> Unit,
) {
    // An empty base direction falls back to the first option, so baseList must not be empty. Both
    // states are seeded once and ignore later parameter changes while this content stays in
    // composition.
    var baseDirectionState by remember { mutableStateOf(baseDirection.ifEmpty { baseList.first() }) }
    // Holds the picked number as the picker's own string. It is compared with the literal "0.00"
    // below to decide whether a direction is attached.
    var prismState by remember { mutableStateOf(prismValue) }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // titleId comes from the PrismDirection being edited, so the heading names which of the
        // four values is open.
        entryBottomSheetTitle(titleId)
        HorizontalDivider()

        // Two equal-weight columns put the number picker and the direction options side by side at
        // the same width.
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
            // Left column: the prism heading above the picker, whose options are the caller's
            // pickerList.
            Column(
                modifier = Modifier.weight(1F),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.prism),
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                // Every picker change is reported through onOkay at once, before the OK button is
                // pressed. The stored form is "value direction", for example "2.00 Out".
                numberPicker(
                    values = pickerList,
                    onValueChange = { value ->
                        prismState = value

                        // A zero prism is stored without a base direction
                        if (value == "0.00") {
                            onOkay(value)
                        } else onOkay("$value $baseDirectionState")
                    },
                    selected = prismState
                )
            }

            // Right column: the base direction options, which are In/Out or Up/Down depending on
            // the field being edited.
            Column(
                modifier = Modifier.weight(1F),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This heading is literal text, while the prism heading beside it comes from
                // string resources.
                Text(
                    "Base Direction",
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                // A direction change is only reported when the prism is nonzero. For "0.00" the
                // new direction is kept locally and appended once a nonzero value is chosen.
                radioOptionsTextColumn(
                    options = baseList,
                    selectedOption = baseDirectionState,
                    onItemSelected = { value ->
                        baseDirectionState = value
                        if (prismState != "0.00") onOkay("$prismState $value")
                    }
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 16.dp)
        )

        // OK repeats the same format as the picker and radio callbacks, then hides the sheet.
        // Cancel only hides it, so values already reported from the picker or radio buttons stay
        // in the prescription.
        bottomSheetButtons(
            onOkay = {
                onOkay(
                    if (prismState != "0.00") "$prismState $baseDirectionState"
                    else prismState
                )
                hideSheet()
            },
            onCancel = { hideSheet() },
        )
    }
}

/**
 * Shows the prism checkbox and, while it is checked, the four prism strings in a grid of
 * right/left by horizontal/vertical. It never stores anything itself: new prescriptions, sheet
 * states and info dialogs all go up through its three callbacks.
 */
@Composable
fun PrismEntrySection(
    prescription: EyeglassesPrescription, updateState: (EyeglassesPrescription) -> Unit,
    updateBottomSheetState: (PrismBottomSheetState) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Unchecking prism only changes prismSelected. The four prism strings are kept and
        // reappear when it is checked again.
        titleWithRadioButton(
            stringResource(R.string.prism),
            { updateInfoDialogState(InfoDialogState(true, R.string.prism, R.string.prism_info)) },
            prescription.prismSelected,
            { updateState(prescription.copy(prismSelected = it)) }
        )

        // Only the card is hidden when prism is unchecked; the divider after it is drawn either
        // way.
        if (prescription.prismSelected) {
            Card(
                shape = RectangleShape,
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // Each click splits the stored string back into the number and direction that
                    // seed the sheet. Horizontal prism offers "In"/"Out" and vertical prism offers
                    // "Up"/"Down". Each callback writes only its own field into a copy of the
                    // prescription.
                    val horizontalItems = EntryItem(
                        title = stringResource(R.string.set_uppercase_horizontal_value),
                        topText = prescription.prismHorRight,
                        bottomText = prescription.prismHorLeft,
                        onTitleClick = { },
                        onTopItemClick = {
                            val (value, unit) = splitValueAndUnit(prescription.prismHorRight)
                            updateBottomSheetState(
                                PrismBottomSheetState(
                                    true,
                                    PrismDirection.PRISM_HORIZONTAL_RIGHT, value, unit,
                                    listOf("In", "Out"),
                                    onOkay = { updateState(prescription.copy(prismHorRight = it)) }
                                )
                            )
                        },
                        onBottomItemClick = {
                            val (value, unit) = splitValueAndUnit(prescription.prismHorLeft)
                            updateBottomSheetState(
                                PrismBottomSheetState(
                                    true,
                                    PrismDirection.PRISM_HORIZONTAL_LEFT, value, unit,
                                    listOf("In", "Out"),
                                    onOkay = { updateState(prescription.copy(prismHorLeft = it)) }
                                )
                            )
                        }
                    )

                    // Built like the horizontal pair but with Up/Down options. In both rows the
                    // top item is the right-eye field and the bottom item the left. Each onOkay
                    // copies the prescription as it was captured at click time, so every report
                    // from an open sheet rewrites only that one field of the same snapshot.
                    val verticalItems = EntryItem(
                        title = stringResource(R.string.set_uppercase_vertical_value),
                        topText = prescription.prismVerRight,
                        bottomText = prescription.prismVerLeft,
                        onTitleClick = { },
                        onTopItemClick = {
                            val (value, unit) = splitValueAndUnit(prescription.prismVerRight)
                            updateBottomSheetState(
                                PrismBottomSheetState(
                                    true,
                                    PrismDirection.PRISM_VERTICAL_RIGHT, value, unit,
                                    listOf("Up", "Down"),
                                    onOkay = { updateState(prescription.copy(prismVerRight = it)) }
                                )
                            )
                        },
                        onBottomItemClick = {
                            val (value, unit) = splitValueAndUnit(prescription.prismVerLeft)
                            updateBottomSheetState(
                                PrismBottomSheetState(
                                    true,
                                    PrismDirection.PRISM_VERTICAL_LEFT, value, unit,
                                    listOf("Up", "Down"),
                                    onOkay = { updateState(prescription.copy(prismVerLeft = it)) }
                                )
                            )
                        }
                    )

                    entryContainer(horizontalItems, verticalItems, false, false)
                }
            }
        }

        HorizontalDivider()
    }
}

/**
 * Wraps PrismBottomSheetContent in a modal sheet and closes it through onDismiss. That happens
 * either after the hide animation that OK and Cancel start, or directly on a dismiss request.
 */
@Composable
fun PrismModalBottomSheet(
    prismBottomSheetState: PrismBottomSheetState,
    prismList: List<String>,
    onDismiss: () -> Unit = {},
) {
    // This remembered state is the one that hide() animates and whose isVisible is checked once
    // the animation ends.
    val sheetState = rememberModalBottomSheetState()
    // The scope is cancelled when the sheet leaves composition, and that also cancels a hide still
    // running.
    val scope = rememberCoroutineScope()

    // Swiping the sheet away or tapping outside it calls onDismiss directly, without the final
    // onOkay that the OK button sends.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        // Animates the sheet away and dismisses it once it is no longer visible
        fun hideSheet() {
            // The visibility check means onDismiss runs only when the hide coroutine ended with
            // the sheet actually gone.
            scope.launch { sheetState.hide() }.invokeOnCompletion {
                // invokeOnCompletion also runs on cancellation, so a hide cut short while the
                // sheet is still showing skips onDismiss and leaves the sheet open.
                if (!sheetState.isVisible) { onDismiss() }
            }
        }

        // The list of picker values comes from the caller, while the title, current value, base
        // direction, options and callback come from the sheet state.
        PrismBottomSheetContent(
            prismBottomSheetState.config.titleId,
            prismBottomSheetState.prismValue,
            prismBottomSheetState.baseDirection,
            pickerList = prismList,
            prismBottomSheetState.baseList,
            prismBottomSheetState.onOkay,
            ::hideSheet
        )
    }
}
