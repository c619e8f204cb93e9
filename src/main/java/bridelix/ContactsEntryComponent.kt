/*
 * Stateless contact-lens entry sections: one for cylinder and axis; one for power, an optional
 * add, base curve and diameter; and one for the dominant eye. Each value shows the right eye on
 * top and the left eye below it. Picker fields open a bottom sheet by handing
 * updateBottomSheetState a RegularBottomSheetState that carries the items, the current value and a
 * setter lambda. Typed axis fields and the radio row call their setters directly. Every setter
 * reports a copy of the ContactsPrescription passed in, and help icons send an InfoDialogState.
 * The caller therefore owns all of this state and must recompose the sections with the new values.
 */
package bridelix

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import prescription.components.EntryItem
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState
import prescription.components.axisTextField
import prescription.components.checkBoxWithTitleAndInfo
import prescription.components.entryContainer
import prescription.components.entryPair
import prescription.components.entryTitleText
import prescription.components.radioOptionsTextRow
import prescription.components.rightLeftColumn
import prescription.components.sectionLabel
import cylinder.CylinderField
import app.contacts.prescription.ContactsPrescription
import picker.PickerField

/**
 * Stateless section: every edit is reported through updateState as a copy of the prescription
 * passed into this composition. The caller must feed the new value back in for the fields to
 * change.
 */
@Composable
fun astigmatismSection(
    prescription: ContactsPrescription,
    cylinderList: List<String>,
    updateState: (ContactsPrescription) -> Unit,
    updateBottomSheetState: (RegularBottomSheetState) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
) {

    // sectionLabel and the Card are emitted straight into the caller's layout with no wrapping
    // column, so the caller decides how the label and the card stack.
    sectionLabel(text = stringResource(id = R.string.title_astigmatism))
    // The same flat card style, a rectangle shape with 1dp elevation, that powerSection uses.
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {

        // Each tap builds a fresh InfoDialogState with isShown true. Closing the dialog is left to
        // whoever owns that state.
        val onCylinderInfoDialog = {
            updateInfoDialogState(
                InfoDialogState(
                    show = true,
                    titleRes = R.string.title_cylinder,
                    infoRes = R.string.message_cylinder
                )
            )
        }

        // This one dialog is opened from the single axis title, so it serves the axis fields of
        // both eyes.
        val onAxisLeftInfoDialog = {
            updateInfoDialogState(
                InfoDialogState(
                    show = true,
                    titleRes = R.string.title_left_axis_info,
                    infoRes = R.string.left_axis_info
                )
            )
        }

        // The copy starts from the prescription captured when this lambda was built and replaces
        // only cylinderLeft. Every other field keeps its value from that snapshot.
        val saveCylinderStateLeft = { value: String ->
            updateState(prescription.copy(cylinderLeft = value))
        }

        // The right-eye twin of saveCylinderStateLeft. Only the right picker's sheet receives it,
        // so a pick there can change nothing but cylinderRight.
        val saveCylinderStateRight = { value: String ->
            updateState(prescription.copy(cylinderRight = value))
        }

        // Handed to axisTextField as onValueChange, so it runs on each change of the typed text.
        // It stores that text in axisRight unchanged, with no parsing or range check in this
        // lambda.
        val saveAxisStateRight = { value: String ->
            updateState(prescription.copy(axisRight = value))
        }

        // The left-eye twin of saveAxisStateRight: the typed text goes into axisLeft unchanged,
        // and axisRight keeps its value from the snapshot.
        val saveAxisStateLeft = { value: String ->
            updateState(prescription.copy(axisLeft = value))
        }

        // Passed as onFocusNext, so nothing follows when that callback fires.
        val doNothing = {

        }

        // The picker gets the current value as selectedValue so it can mark it. A pick is written
        // back only through saveCylinderStateLeft.
        val onCylinderLeftClick = {
            val eyeField = CylinderField.CYLINDER_LEFT
            updateBottomSheetState(
                RegularBottomSheetState(
                    isShown = true,
                    eyeField = eyeField.fieldId(),
                    items = cylinderList,
                    selectedValue = prescription.cylinderLeft,
                    setSelectedValue = saveCylinderStateLeft,
                ),
            )
        }

        // Works like onCylinderLeftClick but marks and writes cylinderRight. Both eyes share the
        // cylinderList items, so they offer the same choices.
        val onCylinderRightClick = {
            val eyeField = CylinderField.CYLINDER_RIGHT

            updateBottomSheetState(
                RegularBottomSheetState(
                    isShown = true,
                    eyeField = eyeField.fieldId(),
                    items = cylinderList,
                    selectedValue = prescription.cylinderRight,
                    setSelectedValue = saveCylinderStateRight,
                ),
            )
        }
        // A second empty callback, given as the left axis field's onClick. Tapping either axis
        // field therefore does nothing here beyond what axisTextField does itself.
        val doNothingOnDismiss = {
        }

        // This column only pads the card content by 16dp; the real layout is the row inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            // IntrinsicSize.Min limits the row to the height of its tallest child. That gives
            // rightLeftColumn a bounded height to bottom-align within.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth(),
            ) {
                // Bottom alignment lines the right and left labels up with the value rows rather
                // than with the title row above them.
                rightLeftColumn(modifier = Modifier.align(Alignment.Bottom))

                // The right-hand part of the row holds the titles above the values. Its 8dp start
                // padding sets it apart from the right and left labels.
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, bottom = 8.dp),
                    ) {
                        // Both titles take weight 1f so they split the width evenly. This matches
                        // the weight(1F) on entryPair and the axis column below, keeping each
                        // title above its values.
                        entryTitleText(
                            title = stringResource(id = R.string.title_cylinder),
                            modifier = Modifier
                                .align(Alignment.Bottom)
                                .weight(1f),
                            showHelpIcon = true,
                            onHelpClick = onCylinderInfoDialog
                        )
                        // The second title heads the axis column. Its help icon opens the shared
                        // axis dialog, not a per-eye one.
                        entryTitleText(
                            title = stringResource(id = R.string.title_left_axis_info),
                            modifier = Modifier
                                .align(Alignment.Bottom)
                                .weight(1f),
                            showHelpIcon = true,
                            onHelpClick = onAxisLeftInfoDialog
                        )
                    }

                    // The values row: the cylinder pickers fill one half and the typed axis fields
                    // the other, each half weighted 1F under its title.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp),
                    ) {
                        // Right value and right click come before left, the same top-to-bottom
                        // order as the two axis fields next to it.
                        entryPair(
                            prescription.cylinderRight,
                            prescription.cylinderLeft,
                            onCylinderRightClick,
                            onCylinderLeftClick,
                            modifier = Modifier.weight(1F)
                        )

                        // Centring places both axis fields under the middle of the axis title's
                        // half.
                        Column(
                            modifier = Modifier.weight(1F),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The top field belongs to the right eye, just as the top value of
                            // entryPair does, and tapping it does nothing here.
                            axisTextField(
                                textValue = prescription.axisRight,
                                onValueChange = saveAxisStateRight,
                                onClick = doNothing,
                                modifier = Modifier.padding(
                                    horizontal = 4.dp
                                )
                            )

                            // A fixed 16dp gap separates the right-eye axis field from the
                            // left-eye one.
                            Spacer(modifier = Modifier.height(16.dp))

                            // The bottom field writes axisLeft through saveAxisStateLeft, and its
                            // taps go to the empty doNothingOnDismiss.
                            axisTextField(
                                textValue = prescription.axisLeft,
                                onValueChange = saveAxisStateLeft,
                                onClick = doNothingOnDismiss,
                                modifier = Modifier.padding(
                                    horizontal = 4.dp
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * An optional dominant-eye choice: a checkbox with a help icon and, while it is checked, a
 * Right/Left radio row. The two parts report separately: updateDominantSelected receives each
 * toggle, onOptionSelected receives each picked option, and selected only marks which option
 * appears chosen.
 */
@Composable
fun dominantEyeSection(
    dominant: Boolean,
    updateDominantSelected: (Boolean) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
    selected: String,
    onOptionSelected: (String) -> Unit,
) {
    // remember keeps the first value of dominant for as long as this section stays composed. A
    // later change to the dominant parameter does not reset the checkbox; only the user's toggle
    // does.
    val checkState = remember { mutableStateOf(dominant) }

    // The tap sets the local check state before reporting up. The radio row therefore appears or
    // disappears on the next recomposition even if the caller ignores updateDominantSelected.
    checkBoxWithTitleAndInfo(
        modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp),
            title = stringResource(id = R.string.dominant_eye),
            isChecked = checkState.value,
            onCheckBoxTap = { value ->
                checkState.value = value
                updateDominantSelected(value)
            },
            showTrailingIcon = true,
            onTrailingIconTap = {
                updateInfoDialogState(
                    InfoDialogState(show = true, titleRes = R.string.dominant_eye,
                        infoRes = R.string.dominant_eye_info
                    )
                )
            }
        )

    // This spacer is emitted whether or not the radio row below is shown.
    Spacer(modifier = Modifier.height(16.dp))

    // The radio row exists only while the box is checked. Unchecking hides it but calls only
    // updateDominantSelected, so stored dominantRight/dominantLeft values are left unchanged.
    if (checkState.value) {
        // These strings are compared literally in powerSection's saveState. "Right" is the only
        // value that marks the right eye.
        val options = listOf("Right", "Left")
        // Passes the picked option through unchanged; powerSection turns that string into the
        // stored pair of dominant fields.
        val onOptionSelect = { option: String ->
            onOptionSelected(option)
        }

        // selected is not local state, so the marked option changes only when the caller
        // recomposes with a new value. In powerSection that value is read back from dominantRight,
        // so a pick shows only after the prescription update returns.
        radioOptionsTextRow(
            options = options,
            selectedOption = selected,
            onOptionSelected = onOptionSelect,
            modifier = Modifier.padding(start = 12.dp),
            horizontalArrangement = Arrangement.Center
        )
    }
}

/**
 * showAdd controls both the add row in the first entry container and whether the dominant eye
 * section is shown at all.
 */
@Composable
fun powerSection(
    prescription: ContactsPrescription,
    showAdd: Boolean,
    dominant: Boolean,
    sphereList: List<String>,
    addList: List<String>,
    baseCurveList: List<String>,
    diameterList: List<String>,
    updateState: (ContactsPrescription) -> Unit,
    updateBottomSheetState: (RegularBottomSheetState) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
    updateDominantSelected: (Boolean) -> Unit,
) {

    // Only the card is emitted here; unlike astigmatismSection, no section label sits above it.
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        // Both entry containers, the spacer between them and the optional dominant eye section
        // stack in this padded column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            // These flags are constant true, so every sheet or dialog state built below opens as
            // shown.
            val powerBottomSheetState = true
            val addBottomSheetState = true
            val informationDialogState = true

            // Opened from the add row's title, it shows the bifocal-lens title with the
            // multifocal-lens message.
            val onAddInfoDialog = {
                updateInfoDialogState(
                    InfoDialogState(
                        show = true,
                        titleRes = R.string.bifocal_lens,
                        infoRes = R.string.multifocal_lens
                    )
                )
            }

            // A new save lambda is made on every tap and bound to a single field. The sheet can
            // only ever write addLeft through it.
            val onAddLeftClick = {
                val eyeField = PickerField.ADD_LEFT
                val saveAddState = { value: String ->
                    updateState(prescription.copy(addLeft = value))
                }

                updateBottomSheetState(
                    RegularBottomSheetState(
                        isShown = addBottomSheetState,
                        eyeField = eyeField.fieldId(),
                        items = addList,
                        selectedValue = prescription.addLeft,
                        setSelectedValue = saveAddState,
                    ),
                )
            }

            // The right-eye twin of onAddLeftClick: it uses the same addList, but its sheet marks
            // and writes addRight.
            val onAddRightClick = {
                val eyeField = PickerField.ADD_RIGHT
                val saveState = { value: String ->
                    updateState(prescription.copy(addRight = value))
                }

                updateBottomSheetState(
                    RegularBottomSheetState(
                        isShown = addBottomSheetState,
                        eyeField = eyeField.fieldId(),
                        items = addList,
                        selectedValue = prescription.addRight,
                        setSelectedValue = saveState,
                    ),
                )
            }

            // Base curve
            val onBaseCurveInfoDialog = {
                updateInfoDialogState(
                    InfoDialogState(
                        show = informationDialogState,
                        titleRes = R.string.title_base_curve,
                        infoRes = R.string.base_curve_message
                    )
                )
            }

            // Same pattern as the add pickers: the base curve list is shared by both eyes, and
            // only the field captured in saveBaseCurve differs.
            val onBcRightClick = {
                val eyeField = PickerField.BASE_CURVE_RIGHT
                val saveBaseCurve = { newValue: String ->
                    updateState(prescription.copy(bcRight = newValue))
                }

                updateBottomSheetState(
                    RegularBottomSheetState(
                        isShown = powerBottomSheetState,
                        eyeField = eyeField.fieldId(),
                        items = baseCurveList,
                        selectedValue = prescription.bcRight,
                        setSelectedValue = saveBaseCurve,
                    ),
                )
            }

            // The left-eye twin of onBcRightClick, marking and writing bcLeft.
            val onBcLeftClick = {
                val eyeField = PickerField.BASE_CURVE_LEFT
                val saveBaseCurve = { newValue: String ->
                    updateState(prescription.copy(bcLeft = newValue))
                }

                updateBottomSheetState(
                    RegularBottomSheetState(
                        isShown = powerBottomSheetState,
                        eyeField = eyeField.fieldId(),
                        items = baseCurveList,
                        selectedValue = prescription.bcLeft,
                        setSelectedValue = saveBaseCurve,
                    ),
                )
            }

            // Help for the diameter title in the second container; its show flag comes from the
            // always-true dialog flag.
            val onDiameterInfoDialog = {
                updateInfoDialogState(
                    InfoDialogState(
                        show = informationDialogState,
                        titleRes = R.string.title_diameter,
                        infoRes = R.string.diameter_message
                    )
                )
            }

            // Both diameter pickers offer diameterList. Each captures its own setter, so a pick
            // reaches only that eye's diameter field.
            val onDiameterRightClick = {
                val eyeField = PickerField.DIAMETER_RIGHT
                val saveState = { value: String ->
                    updateState(prescription.copy(diameterRight = value))
                }
                updateBottomSheetState(
                    RegularBottomSheetState(
                        isShown = powerBottomSheetState,
                        eyeField = eyeField.fieldId(),
                        items = diameterList,
                        selectedValue = prescription.diameterRight,
                        setSelectedValue = saveState,
                    ),
                )
            }

            // The left diameter picker passes diameterLeft as the current value, so the sheet can
            // mark it.
            val onDiameterLeftClick = {
                val eyeField = PickerField.DIAMETER_LEFT
                val saveState = { value: String ->
                    updateState(prescription.copy(diameterLeft = value))
                }

                updateBottomSheetState(
                    RegularBottomSheetState(
                        isShown = powerBottomSheetState,
                        eyeField = eyeField.fieldId(),
                        items = diameterList,
                        selectedValue = prescription.diameterLeft,
                        setSelectedValue = saveState,
                    ),
                )
            }

            // The dominant eye is stored as "D", the other one as "N"
            val saveState = { value: String ->
                if (value == "Right") {
                    // Reached only for the exact string "Right". Any other value, including
                    // "Left", takes the else branch and makes the left eye dominant. Both fields
                    // are set in one copy, so they never both hold "D".
                    updateState(
                        prescription.copy(
                            dominantRight = "D",
                            dominantLeft = "N",
                        )
                    )
                } else {
                    // Like the branch above, this writes both dominant fields in a single copy,
                    // here with the left eye dominant.
                    updateState(
                        prescription.copy(
                            dominantRight = "N",
                            dominantLeft = "D",
                        )
                    )
                }
            }

            // The add, base curve and diameter pickers build their setters inside each click
            // lambda, but the power setters are built once per composition. Either way, each copy
            // starts from this composition's prescription.
            val savePowerStateRight = { newValue: String ->
                updateState(prescription.copy(powerRight = newValue))
            }

            // Given only to the bottom item's sheet, so a power pick there changes powerLeft
            // alone.
            val savePowerStateLeft = { newValue: String ->
                updateState(prescription.copy(powerLeft = newValue))
            }

            // Power help shows the sphere title and sphere message. Its show flag reuses
            // powerBottomSheetState, which is also true.
            val onPowerInfoDialog = {
                updateInfoDialogState(
                    InfoDialogState(
                        show = powerBottomSheetState,
                        titleRes = R.string.title_sphere,
                        infoRes = R.string.sphere_message
                    )
                )
            }

            // The first container pairs power with the optional add row. The second container
            // always shows base curve and diameter together.
            entryContainer(
                item1 = EntryItem(
                    title = stringResource(id = R.string.title_power),
                    topText = prescription.powerRight,
                    bottomText = prescription.powerLeft,
                    onTitleClick = onPowerInfoDialog,
                    onTopItemClick = {
                        val eyeField = PickerField.POWER_RIGHT
                        updateBottomSheetState(
                            RegularBottomSheetState(
                                isShown = powerBottomSheetState,
                                eyeField = eyeField.fieldId(),
                                items = sphereList,
                                selectedValue = prescription.powerRight,
                                setSelectedValue = savePowerStateRight,
                            ),
                        )
                    },
                    onBottomItemClick = {
                        val eyeField = PickerField.POWER_LEFT

                        updateBottomSheetState(
                            RegularBottomSheetState(
                                isShown = powerBottomSheetState,
                                eyeField = eyeField.fieldId(),
                                items = sphereList,
                                selectedValue = prescription.powerLeft,
                                setSelectedValue = savePowerStateLeft,
                            ),
                        )
                    },
                ),
                item2 = if (showAdd) {
                    // The add row uses the same right-over-left layout as power: addRight on top
                    // and addLeft below, both opening addList.
                    EntryItem(
                        title = stringResource(id = R.string.add),
                        topText = prescription.addRight,
                        bottomText = prescription.addLeft,
                        onTitleClick = onAddInfoDialog,
                        onTopItemClick = onAddRightClick,
                        onBottomItemClick = onAddLeftClick,
                    )
                } else {
                    // With showAdd false no add entry is built, so the add pickers are never wired
                    // into the container.
                    null
                },
                showHelp = true,
            )

            // A fixed gap between the power container and the base curve and diameter container.
            Spacer(modifier = Modifier.height(16.dp))

            // Base curve and diameter use their own lists and info dialogs, but follow the same
            // right-before-left order as the power container above.
            entryContainer(
                item1 = EntryItem(
                    title = stringResource(id = R.string.title_base_curve),
                    topText = prescription.bcRight,
                    bottomText = prescription.bcLeft,
                    onTitleClick = onBaseCurveInfoDialog,
                    onTopItemClick = onBcRightClick,
                    onBottomItemClick = onBcLeftClick,
                ),
                item2 = EntryItem(
                    title = stringResource(id = R.string.title_diameter),
                    topText = prescription.diameterRight,
                    bottomText = prescription.diameterLeft,
                    onTitleClick = onDiameterInfoDialog,
                    onTopItemClick = onDiameterRightClick,
                    onBottomItemClick = onDiameterLeftClick,
                ),
                showHelp = true,
            )

            // selected is recomputed from the stored dominant fields on every recomposition. After
            // onOptionSelected writes them and the caller recomposes, the marked option follows
            // the saved choice.
            if (showAdd) {
                // Default shown selection. For example, dominantRight "D" or "" gives "Right",
                // while "N" or any other stored value gives "Left". A prescription with no
                // dominant eye stored therefore starts with Right selected.
                var selected = "Left"
                if (prescription.dominantRight == "D" ||
                    prescription.dominantRight == ""
                ) {
                    selected = "Right"
                }

                // This is not a stored choice until the user picks an option. Only
                // onOptionSelected writes dominantRight and dominantLeft, through saveState.
                dominantEyeSection(
                    dominant,
                    updateDominantSelected,
                    updateInfoDialogState,
                    selected,
                    { option -> saveState(option) }
                )
            }
        }
    }
}
