/*
 * Two stateless composables draw the eyeglasses prescription entry cards: one for cylinder and
 * axis, one for sphere, near add and intermediate add. Every edit builds a copy of the passed
 * prescription that differs in one field and hands it to updateState, so the caller must recompose
 * with the new value for the change to show. Picker fields open a bottom sheet by passing a
 * RegularBottomSheetState that carries the option list, the field's title, the current value and a
 * callback that writes the chosen value. Help icons open an info dialog through
 * updateInfoDialogState. The right eye always comes first or on top, and the left eye second or
 * below.
 */
package dorlevio.bridelix.components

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
import prescription.components.rightLeftColumn
import prescription.components.sectionLabel
import entry.PrescriptionField
import com.telrivan.mimera.R
import app.contacts.prescription.EyeglassesPrescription

/**
 * Renders the astigmatism label and card, where both eyes' cylinder sheets share cylinderList.
 * Each callback copies the prescription captured when this composition ran, so the caller must
 * pass the latest state back in for later edits to build on earlier ones.
 */
@Composable
fun EyeglassesAstigmatismSection(
    prescription: EyeglassesPrescription,
    cylinderList: List<String>,
    updateState: (EyeglassesPrescription) -> Unit,
    updateBottomSheetState: (RegularBottomSheetState) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit
) {
    // The section label is drawn above the card, not inside it.
    sectionLabel(stringResource(R.string.entry_astigmatism_label))
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // IntrinsicSize.Min gives the row a definite height taken from its children, so the
            // bottom-aligned rightLeftColumn can share its bottom edge with the entry column.
            Row(modifier = Modifier.height(IntrinsicSize.Min).fillMaxWidth()) {
                // Aligning to the bottom puts this column next to the input rows rather than the
                // title row above them.
                rightLeftColumn(Modifier.align(Alignment.Bottom))
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    // column titles
                    Row(modifier = Modifier.fillMaxWidth().padding(start = 8.dp, bottom = 8.dp)) {
                        // Both titles use weight 1f, the same as entryPair and the axis column
                        // below, so each title stays centred over its own input column.
                        entryTitleText(
                            stringResource(R.string.entry_cylinder_label),
                            Modifier.align(Alignment.Bottom).weight(1f),
                            showHelpIcon = true,
                            onHelpClick = {
                                updateInfoDialogState(
                                    InfoDialogState(
                                        show = true,
                                        titleRes = R.string.entry_cylinder_label,
                                        infoRes = R.string.prescription_cylinder_info
                                    )
                                )
                            },
                        )
                        // The axis help dialog reuses the eo_axis string as its title and shows
                        // axis_info as its body.
                        entryTitleText(
                            stringResource(R.string.eo_axis),
                            Modifier.align(Alignment.Bottom).weight(1f),
                            showHelpIcon = true,
                            onHelpClick = {
                                updateInfoDialogState(
                                    InfoDialogState(
                                        show = true,
                                        titleRes = R.string.eo_axis,
                                        infoRes = R.string.axis_info
                                    )
                                )
                            },
                        )
                    }
                    // cylinder picker pair and axis text fields
                    Row(modifier = Modifier.fillMaxWidth().padding(start = 8.dp)) {
                        // The arguments are the right value, the left value, the right click
                        // handler, the left click handler and a modifier, in that order. Each
                        // click opens a sheet over cylinderList that starts at that eye's current
                        // cylinder.
                        entryPair(
                            prescription.cylinderRight,
                            prescription.cylinderLeft,
                            { updateBottomSheetState(
                                RegularBottomSheetState(
                                    true,
                                    PrescriptionField.CYLINDER_RIGHT.titleRes,
                                    cylinderList,
                                    prescription.cylinderRight
                                ) {
                                    // Only cylinderRight changes here, and every other field keeps
                                    // the value it had in the captured prescription.
                                    updateState(prescription.copy(cylinderRight = it))
                                }) },
                            { updateBottomSheetState(
                                RegularBottomSheetState(
                                    true,
                                    PrescriptionField.CYLINDER_LEFT.titleRes,
                                    cylinderList,
                                    prescription.cylinderLeft
                                ) {
                                    updateState(prescription.copy(cylinderLeft = it))
                                }) },
                            Modifier.weight(1f)
                        )
                        // Axis values are typed rather than picked, with the right eye's field
                        // stacked above the left eye's.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The text from onValueChange goes into axisRight unchanged, because
                            // this code does no parsing or range check. onClick does nothing, so
                            // edits arrive only through onValueChange.
                            axisTextField(
                                prescription.axisRight,
                                onValueChange = { axisRight ->
                                    updateState(prescription.copy(axisRight = axisRight))
                                },
                                onClick = {},
                                Modifier.padding(horizontal = 4.dp),
                            )
                            // This 16dp gap matches the spacing used elsewhere in these cards, so
                            // the two axis fields line up with the two rows of the cylinder pair.
                            Spacer(Modifier.height(16.dp))
                            axisTextField(
                                prescription.axisLeft,
                                onValueChange = { axisLeft ->
                                    updateState(prescription.copy(axisLeft = axisLeft))
                                },
                                onClick = {},
                                Modifier.padding(horizontal = 4.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders sphere, optional near add and optional intermediate add for both eyes. showNearAdd and
 * showIntAdd only hide rows. This function never clears the stored values behind them.
 */
@Composable
fun SphereAndAddEntrySection(
    prescription: EyeglassesPrescription,
    showNearAdd: Boolean,
    showIntAdd: Boolean,
    sphereList: List<String>,
    nearAddList: List<String>,
    intAddList: List<String>,
    updateState: (EyeglassesPrescription) -> Unit,
    updateBottomSheetState: (RegularBottomSheetState) -> Unit,
    updateInfoDialogState: (InfoDialogState) -> Unit,
    updateIntAddSelected: (Boolean) -> Unit,
    intAddSelected: Boolean,
) {
    // Unlike the astigmatism section, this card has no section label above it.
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // sph - near add entries
            val sphereEntry = EntryItem(
                title = stringResource(R.string.entry_label_sph),
                topText = prescription.sphereRight,
                bottomText = prescription.sphereLeft,
                onTitleClick = {
                    updateInfoDialogState(
                        InfoDialogState(
                            show = true,
                            titleRes = R.string.entry_label_sph,
                            infoRes = R.string.entry_sph_label_info
                        )
                    )
                },
                onTopItemClick = {
                    updateBottomSheetState(
                        RegularBottomSheetState(
                            true,
                            PrescriptionField.SPHERE_RIGHT.titleRes,
                            sphereList,
                            prescription.sphereRight
                        ) { updateState(prescription.copy(sphereRight = it)) },
                    )
                },
                onBottomItemClick = {
                    updateBottomSheetState(
                        RegularBottomSheetState(
                            true,
                            PrescriptionField.SPHERE_LEFT.titleRes,
                            sphereList,
                            prescription.sphereLeft
                        ) { updateState(prescription.copy(sphereLeft = it)) }
                    )
                }
            )
            // nearAddEntry is null when showNearAdd is false, so entryContainer gets no second
            // item. The stored nearAddRight and nearAddLeft values stay as they are.
            val nearAddEntry = if (showNearAdd) EntryItem(
                title = stringResource(R.string.entry_near_add_label),
                topText = prescription.nearAddRight,
                bottomText = prescription.nearAddLeft,
                onTitleClick = {
                    updateInfoDialogState(
                        InfoDialogState(
                            show = true,
                            titleRes = R.string.entry_near_add_label,
                            infoRes = R.string.near_add_info
                        )
                    )
                },
                onTopItemClick = {
                    updateBottomSheetState(
                        RegularBottomSheetState(
                            true,
                            PrescriptionField.NEAR_ADD_RIGHT.titleRes,
                            nearAddList,
                            prescription.nearAddRight
                        ) { updateState(prescription.copy(nearAddRight = it)) },
                    )
                },
                onBottomItemClick = {
                    updateBottomSheetState(
                        RegularBottomSheetState(
                            true,
                            PrescriptionField.NEAR_ADD_LEFT.titleRes,
                            nearAddList,
                            prescription.nearAddLeft
                        ) { updateState(prescription.copy(nearAddLeft = it)) }
                    )
                }
            ) else null
            // The sphere and near add container shows help, while the intermediate add container
            // below passes false because its help comes from the checkbox's trailing icon.
            entryContainer(sphereEntry, nearAddEntry, showHelp = true)

            // add checkbox and entry
            if (showIntAdd) {
                // The label is resolved once here, and the trailing icon's dialog refers to the
                // same string resource for its title.
                val label = stringResource(R.string.entry_int_add_label)
                // Tapping the box only reports the new state through updateIntAddSelected. The row
                // below appears once the caller passes intAddSelected back as true.
                checkBoxWithTitleAndInfo(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    title = label,
                    isChecked = intAddSelected,
                    onCheckBoxTap = {
                        updateIntAddSelected(it)
                    },
                    showTrailingIcon = true,
                    onTrailingIconTap = {
                        updateInfoDialogState(
                            InfoDialogState(
                                show = true,
                                titleRes = R.string.entry_int_add_label,
                                infoRes = R.string.intermediate_add_info
                            )
                        )
                    }
                )
                // This spacer is added whenever showIntAdd is true, even while the box is
                // unchecked. For example, with showNearAdd false, showIntAdd true and
                // intAddSelected false, the card shows the sphere row, the checkbox and this 16dp
                // gap, but no intermediate add row.
                Spacer(Modifier.height(16.dp))
                // Unchecking only hides the row. intAddRight and intAddLeft keep their values
                // unless the caller clears them.
                if (intAddSelected) {
                    // No title is passed and onTitleClick does nothing, because the checkbox above
                    // already names this row and opens its help dialog.
                    val intAddEntry = EntryItem(
                        topText = prescription.intAddRight,
                        bottomText = prescription.intAddLeft,
                        onTitleClick = {},
                        onTopItemClick = {
                            updateBottomSheetState(
                                RegularBottomSheetState(
                                    true,
                                    PrescriptionField.INT_ADD_RIGHT.titleRes,
                                    intAddList,
                                    prescription.intAddRight
                                ) { updateState(prescription.copy(intAddRight = it)) }
                            )
                        },
                        onBottomItemClick = {
                            updateBottomSheetState(
                                RegularBottomSheetState(
                                    true,
                                    PrescriptionField.INT_ADD_LEFT.titleRes,
                                    intAddList,
                                    prescription.intAddLeft
                                ) { updateState(prescription.copy(intAddLeft = it)) }
                            )
                        }
                    )
                    // showHelp is false because this row's help is reached only through the
                    // checkbox's trailing icon.
                    entryContainer(intAddEntry, showHelp = false)
                }
            }
        }
    }
}
