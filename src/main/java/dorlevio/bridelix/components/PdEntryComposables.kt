/*
 * Renders the pupillary distance (PD) part of an eyeglasses prescription form and sends every edit
 * back to the caller. A yes/no header switches `pdSelected`. When it is on, a card shows an
 * optional near/distance checkbox, a SINGLE/DUAL radio choice, and value fields whose layout
 * depends on both. Tapping a field never edits it in place: it hands `updateBottomSheetState` a
 * sheet description with the field title, option list, current value and a callback, and that
 * callback copies the prescription with the picked value and passes it to `updateState`. Apart
 * from the checkbox flag, the section keeps no state of its own, so it shows whatever prescription
 * the caller recomposes it with.
 */
package dorlevio.bridelix.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.model.PdType
import app.home.PdField
import prescription.components.RegularBottomSheetState
import prescription.components.EntryItem
import prescription.components.InfoDialogState
import prescription.components.entryTitleText
import prescription.components.entryValueField
import prescription.components.entryContainer
import prescription.components.checkBoxWithTitleAndInfo
import prescription.components.titleWithRadioButton
import prescription.components.radioOptionsTextColumn

/**
 * Lays out two titles above two tappable value fields, each pair taking an equal share of the
 * width. The 8dp spacer sits only between the value fields, not between the titles. For a 200dp
 * row, each value field is therefore 96dp and the second starts at 104dp, while each title is
 * 100dp and the second starts at 100dp. The help click passed to both titles does nothing.
 */
@Composable
fun PDEntryRowWithTwoFields(
    firstTitle: String,
    secondTitle: String,
    firstTextValue: String,
    secondTextValue: String,
    onFirstItemClick: () -> Unit,
    onSecondItemClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Titles are aligned to the bottom so they line up above the value fields
        Row(modifier = Modifier.padding(bottom = 8.dp)) {
            entryTitleText(firstTitle, Modifier.align(Alignment.Bottom).weight(1f), false, onHelpClick = {})
            entryTitleText(secondTitle, Modifier.align(Alignment.Bottom).weight(1f), false, onHelpClick = {})
        }
        Row {
            // Each value field only forwards its tap to the caller's lambda, and the caller
            // decides what editing that field opens.
            entryValueField(firstTextValue, onFirstItemClick, Modifier.weight(1f))
            Spacer(modifier = Modifier.width(8.dp))
            entryValueField(secondTextValue, onSecondItemClick, Modifier.weight(1f))
        }
    }
}


/**
 * Builds the PD section from one prescription snapshot. `pdSingleList` supplies the choices for
 * every single-PD field, including single distance and near. `pdDualList` supplies them for all
 * six dual fields. `showCheckbox` hides only the checkbox itself: if the prescription already has
 * `nearDistancePdCheckedState` set, the near/distance layout is still drawn, and there is then no
 * control here to clear it.
 */
@Composable
fun PDEntrySection(
    prescription: EyeglassesPrescription,
    showCheckbox: Boolean,
    pdSingleList: List<String>,
    pdDualList: List<String>,
    updateState: (EyeglassesPrescription) -> Unit,
    updateBottomSheetState: (RegularBottomSheetState) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
) {
    // Seeded from the prescription again whenever its flag changes, so a prescription that arrives
    // later sets it too. In between, this local state decides which PD fields
    // are shown below.
    var nearDistancePdCheckedState = remember(prescription.nearDistancePdCheckedState) { mutableStateOf(prescription.nearDistancePdCheckedState) }
    // The column always holds the header and the closing divider, and the card only when PD is
    // selected.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The info icon asks the caller to open a dialog built from the PD title and the PD
        // explanation strings. The yes/no choice produces a copy that differs only in
        // `pdSelected`.
        titleWithRadioButton(
            header = stringResource(id = R.string.pd),
            onInfoClick = {

                updateInfoDialogState(
                    InfoDialogState(
                        true,
                        R.string.pd,
                        R.string.pd_info
                    )
                )
            },
            selectedYes = prescription.pdSelected,
            onStateChange = {
                val updatedPrescription = prescription.copy(pdSelected = it )
                updateState(updatedPrescription)
            }
        )
        // Turning PD off only hides the card. The stored single, dual, near and distance values
        // stay in the prescription, so they reappear if PD is selected again.
        if (prescription.pdSelected) {
            Card(
                shape = RectangleShape,
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 1.dp
                )
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The checkbox reads and writes the local flag rather than reading the
                    // prescription directly.
                    if (showCheckbox) {
                        checkBoxWithTitleAndInfo(
                            Modifier,
                            stringResource(id = R.string.true_value),
                            nearDistancePdCheckedState.value,
                            {
                                // Setting the local flag first switches the field layout right
                                // away, in this composition. When the caller later passes a
                                // prescription with the same flag, the remember key changes and
                                // the state is seeded again with that same value.
                                nearDistancePdCheckedState.value = it
                                // Update the outer state with the prescription and the new nearDistancePdCheckedState
                                val updatedPrescription = prescription.copy(nearDistancePdCheckedState = it )
                                updateState(updatedPrescription)
                            },
                            false,
                            {

                            },
                        )
                    }

                    // The radio options and the fields for the chosen type share one padded row,
                    // centred vertically against each other.
                    Row(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The options are the PdType names, which PdType.valueOf maps back to the
                        // enum. Switching type leaves the other type's PD values untouched in the
                        // prescription.
                        radioOptionsTextColumn(
                            selectedOption = prescription.pdType.name,
                            options = listOf(PdType.SINGLE.name, PdType.DUAL.name),
                            onItemSelected = {
                                val updatedPrescription = prescription.copy(pdType = PdType.valueOf(it))
                                updateState(updatedPrescription)
                            }
                        )
                        // Chooses the fields shown beside the radio options. SINGLE unchecked
                        // gives one PD field. SINGLE checked gives distance and near side by side.
                        // DUAL unchecked gives right and left. DUAL checked draws nothing here,
                        // because its four fields are laid out in the grid below this row.
                        when (prescription.pdType) {
                            PdType.SINGLE -> {
                                // With the near/distance flag off, a single PD is one value,
                                // stored in `singlePd`.
                                if (!nearDistancePdCheckedState.value) {
                                    Row {
                                        // Tapping the field opens the bottom sheet rather than a
                                        // text input, so only values from `pdSingleList` can be
                                        // entered.
                                        entryValueField(
                                            prescription.singlePd,
                                            {
                                                // The sheet gets the PD title, the single option
                                                // list and the current `singlePd` as the preselected
                                                // value. Its trailing lambda runs with the value the
                                                // user picks.
                                                updateBottomSheetState(
                                                    RegularBottomSheetState(
                                                        true,
                                                        PdField.PUPILLARY_DISTANCE.titleRes,
                                                        pdSingleList,
                                                        prescription.singlePd
                                                    ) {
                                                        // Only `singlePd` changes in the copy, so the
                                                        // near/distance values stored for the other layout
                                                        // are kept.
                                                        val updatedPrescription =
                                                            prescription.copy(singlePd = it)
                                                        updateState(updatedPrescription)
                                                    }
                                                )
                                            },
                                            Modifier.weight(1f)
                                        )

                                        // The spacer takes the other half of the row, so the lone
                                        // field is as wide as one column of the two-field layout.
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                } else {
                                    // With the flag on, a single PD is split into distance and
                                    // near values. Both are picked from the same single option
                                    // list and written to `singlePdDistance` and `singlePdNear`.
                                    PDEntryRowWithTwoFields(
                                        firstTitle = stringResource(id = R.string.pd_distance),
                                        secondTitle = stringResource(id = R.string.pd_near),
                                        firstTextValue = prescription.singlePdDistance,
                                        secondTextValue = prescription.singlePdNear,
                                        onFirstItemClick = {
                                            updateBottomSheetState(
                                                RegularBottomSheetState(
                                                    true,
                                                    PdField.PD_DISTANCE.titleRes,
                                                    pdSingleList,
                                                    prescription.singlePdDistance
                                                ) { value ->
                                                    updateState(prescription.copy(singlePdDistance = value))
                                                }
                                            )
                                        },
                                        onSecondItemClick = {
                                            updateBottomSheetState(
                                                RegularBottomSheetState(
                                                    true,
                                                    PdField.PD_NEAR.titleRes,
                                                    pdSingleList,
                                                    prescription.singlePdNear
                                                ) { value ->
                                                    updateState(prescription.copy(singlePdNear = value))
                                                }
                                            )
                                        }
                                    )
                                }
                            }

                            // There is no else branch here, because the DUAL near/distance case is
                            // drawn after the row.
                            PdType.DUAL -> {
                                if (!nearDistancePdCheckedState.value) {
                                    // The first column is the value stored as `dualPdRight`,
                                    // titled with the right-patient-left string, and the second is
                                    // `dualPdLeft`. Each one opens a sheet over `pdDualList` with
                                    // its own field title.
                                    PDEntryRowWithTwoFields(
                                        firstTitle = stringResource(id = R.string.right_patient_left),
                                        secondTitle = stringResource(id = R.string.left_patient_right),
                                        firstTextValue = prescription.dualPdRight,
                                        secondTextValue = prescription.dualPdLeft,
                                        onFirstItemClick = {
                                            updateBottomSheetState(
                                                RegularBottomSheetState(
                                                    true,
                                                    PdField.PUPILLARY_DISTANCE_RIGHT.titleRes,
                                                    pdDualList,
                                                    prescription.dualPdRight
                                                ) { value ->
                                                    updateState(prescription.copy(dualPdRight = value))
                                                }
                                            )
                                        },
                                        onSecondItemClick = {
                                            updateBottomSheetState(
                                                RegularBottomSheetState(
                                                    true,
                                                    PdField.PUPILLARY_DISTANCE_LEFT.titleRes,
                                                    pdDualList,
                                                    prescription.dualPdLeft
                                                ) { value ->
                                                    updateState(prescription.copy(dualPdLeft = value))
                                                }
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // Repeats the DUAL-and-checked case that the `when` above left empty. This
                    // grid goes below the row, at full width with 16dp side and 24dp bottom
                    // padding, because it needs two rows of right/left pairs.
                    if (prescription.pdType == PdType.DUAL && nearDistancePdCheckedState.value) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 24.dp
                                )
                        ) {
                            // Each `EntryItem` is one labelled row. It carries the label, the
                            // right value, the left value, an empty lambda, and then the click
                            // handlers for the right and left fields in that order.
                            entryContainer(
                                EntryItem(
                                    stringResource(id = R.string.pd_distance),
                                    prescription.dualPDDistanceRight,
                                    prescription.dualPdDistanceLeft,
                                    {},
                                    {
                                        // Distance right is stored in the property spelled
                                        // `dualPDDistanceRight`, with capital PD, unlike its left
                                        // counterpart `dualPdDistanceLeft`.
                                        updateBottomSheetState(
                                            RegularBottomSheetState(
                                                true,
                                                PdField.PD_DISTANCE_RIGHT.titleRes,
                                                pdDualList,
                                                prescription.dualPDDistanceRight
                                            ) { value ->
                                                updateState(prescription.copy(dualPDDistanceRight = value))
                                            }
                                        )
                                    },
                                    {
                                        // Distance left uses the same dual list, and its own field
                                        // title marks which value the sheet is editing.
                                        updateBottomSheetState(
                                            RegularBottomSheetState(
                                                true,
                                                PdField.PD_DISTANCE_LEFT.titleRes,
                                                pdDualList,
                                                prescription.dualPdDistanceLeft
                                            ) { value ->
                                                updateState(
                                                    prescription.copy(dualPdDistanceLeft = value)
                                                )
                                            }
                                        )
                                    }
                                ),
                                EntryItem(
                                    stringResource(id = R.string.pd_near),
                                    prescription.dualPdNearRight,
                                    prescription.dualPdNearLeft,
                                    {},
                                    {
                                        // The near row follows the same pattern, writing
                                        // `dualPdNearRight` from the right field.
                                        updateBottomSheetState(
                                            RegularBottomSheetState(
                                                true,
                                                PdField.PD_NEAR_RIGHT.titleRes,
                                                pdDualList,
                                                prescription.dualPdNearRight
                                            ) { value ->
                                                updateState(prescription.copy(dualPdNearRight = value))
                                            }
                                        )
                                    },
                                    {
                                        // The left near field writes `dualPdNearLeft`, which
                                        // completes the four values a dual near/distance PD needs.
                                        updateBottomSheetState(
                                            RegularBottomSheetState(
                                                true,
                                                PdField.PD_NEAR_LEFT.titleRes,
                                                pdDualList,
                                                prescription.dualPdNearLeft
                                            ) { value ->
                                                updateState(prescription.copy(dualPdNearLeft = value))
                                            }
                                        )
                                    }
                                ),
                                showHelp = false
                            )
                        }
                    }
                }
            }

        }
        // The divider is drawn whether or not PD is selected, so the section always ends with a
        // separator.
        Divider()
    }
}
