/*
 * Renders the read-only sections of an eyeglasses prescription detail screen, plus a naming
 * dialog, as Compose pieces. Each section is a flat-cornered card with 1 dp elevation, and most
 * are headed by a section label. Each section takes plain values or one EyeglassesSection subtype
 * and maps its fields either to text rows or to label/value pairs handed to the shared
 * displayContainer. The note and recommendations sections fall back to an add button when empty
 * and pass that click to the caller. The dialog keeps the typed name and an error flag in
 * remembered state, and it returns the name and lens type only once the name is non-empty.
 */
package mimera.prescriptiondetail.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import eyeglasses.DistanceNearValue
import eyeglasses.EyeglassesSection
import prescription.model.FocusType
import prescription.components.ContainerItem
import prescription.components.addButton
import prescription.components.MimeRaDialog
import prescription.components.displayContainer
import prescription.components.labelText
import prescription.components.basicInfoRow
import prescription.components.sectionLabel

@Composable
fun noteSection(
    note: String,
    onAddClick: () -> Unit = {}
) {
    sectionLabel(stringResource(R.string.note))
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // A non-empty note is shown as padded text; an empty string gives the add button instead,
        // and its onAddClick default does nothing.
        if (note.isNotEmpty()) {
            Text(
                text = note,
                modifier = Modifier.padding(16.dp)
            )
        } else {
            addButton(onClick = onAddClick)
        }
    }
    // The 100 dp spacer sits outside the Card, so it adds trailing room after the card in whatever
    // layout calls this.
    Spacer(modifier = Modifier.height(100.dp))
}

/**
 * The label stays at the start and the given text is pushed to the end: weight(1f) lets the value
 * take all remaining width, and TextAlign.End right-aligns it inside that space. pdRow reuses this
 * row for pd values as well as dates.
 */
@Composable
fun dateRow(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(18.dp)
    ) {
        labelText(stringResource(R.string.just_then))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End
        )
    }
}

@Composable
fun pdRow(section: EyeglassesSection.PdSection) {
    Column {
        sectionLabel(stringResource(R.string.pd))
        Card(
            shape = RectangleShape,
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            // The shape of pd decides the layout. A single value goes straight into one row, and
            // the paired cases are merged into one formatted string. Only the dual near/distance
            // case gets a labelled two-cell container.
            when (val pdValue = section.pd) {
                is DistanceNearValue.SingleValue -> {
                    dateRow(pdValue.single)
                }
                is DistanceNearValue.DualValue -> {
                    // Right and left share one row through a formatted string resource instead of
                    // two separate cells.
                    dateRow(stringResource(R.string.label_value_pair, pdValue.right, pdValue.left))
                }
                is DistanceNearValue.SingleNearDistanceValue -> {
                    // Distance and near share one row via a dash-style format string, filled with
                    // distance first and near second.
                    dateRow(stringResource(R.string.label_value_dash, pdValue.distance, pdValue.near))
                }
                is DistanceNearValue.DualNearDistanceValue -> {
                    // This shows the same label dateRow uses, but the values go into a labelled
                    // distance/near container below it instead of one end-aligned line.
                    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        labelText(stringResource(R.string.just_then))
                        displayContainer(
                            listOf(
                                ContainerItem(
                                    stringResource(R.string.distance),
                                    pdValue.distance
                                ),
                                ContainerItem(
                                    stringResource(R.string.near),
                                    pdValue.near
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Unlike pdRow, the label and card are emitted straight into the caller's layout without a
 * wrapping Column, so how they stack depends on the parent.
 */
@Composable
fun prismRow(section: EyeglassesSection.PrismSection) {
    sectionLabel(stringResource(R.string.prism))
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        displayContainer(
            items = listOf(
                ContainerItem(
                    stringResource(R.string.hor),
                    section.hor
                ),
                ContainerItem(
                    stringResource(R.string.base_hor),
                    section.ver
                )
            )
        )
    }
}

@Composable
fun recommendationsSection(
    recommendations: List<String>,
    onAddClick: () -> Unit
) {
    sectionLabel(stringResource(R.string.recommendations))
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // Each recommendation string becomes its own labelText line in list order; an empty list
        // shows the add button, so an empty card is never drawn.
        if (recommendations.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                recommendations.forEach { item ->
                    labelText(item)
                }
            }
        } else {
            addButton(onClick = onAddClick)
        }
    }
}

@Composable
fun sphereCylinderAxisRow(section: EyeglassesSection.SphereCylinderAxisSection) {
    // The top spacer separates this card from whatever precedes it, since this section has no
    // section label of its own.
    Spacer(modifier = Modifier.height(16.dp))
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // Whether the lens is bifocal
        val isBifocalLens = section.lensType == FocusType.BIFOCAL

        // The add is shown only for BIFOCAL; every other lens type shows sphere, cylinder and
        // axis.
        val items = if (isBifocalLens) {
            // A bifocal lens shows all four values
            listOf(
                ContainerItem(stringResource(R.string.add), section.nearAdd),
                ContainerItem(stringResource(R.string.sph), section.sphere),
                ContainerItem(stringResource(R.string.cyl), section.cylinder),
                ContainerItem(stringResource(R.string.axis), section.axis)
            )
        } else {
            // Other lenses show three values
            listOf(
                ContainerItem(stringResource(R.string.sph), section.sphere),
                ContainerItem(stringResource(R.string.cyl), section.cylinder),
                ContainerItem(stringResource(R.string.axis), section.axis)
            )
        }

        // items holds four entries for a bifocal lens and three otherwise, so displayContainer
        // receives either count.
        displayContainer(items = items)
    }
}

@Composable
fun addRow(section: EyeglassesSection.AddSection) {
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // The divider is drawn inside the card above the intermediate and near add values, with 16
        // dp horizontal and 8 dp vertical padding.
        HorizontalDivider(modifier = Modifier.padding(16.dp, 8.dp))
        displayContainer(
            items = listOf(
                ContainerItem(stringResource(R.string.int_add), section.intAdd),
                ContainerItem(stringResource(R.string.near_add), section.nearAdd)
            )
        )
    }
}

/**
 * This function shares its name with the imported basicInfoRow. The inner calls pass a string
 * resource id and a value, so overload resolution picks the imported two-argument version, not
 * this one recursively.
 */
@Composable
fun basicInfoRow(section: EyeglassesSection.BasicInfoSection) {
    Card(
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp, 18.dp)
        ) {
            // Fields appear in a fixed order: recipient, expiry, lens type, prescription date,
            // prescriber.
            basicInfoRow(R.string.prescribed_to, section.name)
            basicInfoRow(
                R.string.expired_on,
                section.expiryDate
            )
            basicInfoRow(R.string.type, section.lensType)
            basicInfoRow(
                R.string.prescription_date,
                section.prescriptionDate
            )
            basicInfoRow(
                R.string.prescribed_by,
                section.prescribedBy
            )
        }
    }
}

@Composable
fun convertMultiToSingleDialog(
    lensType: FocusType,
    onDismissRequest: () -> Unit,
    onConfirm: (String, FocusType) -> Unit
) {
    // Both the typed name and the error flag are remembered, so they survive recomposition while
    // the dialog stays shown; they start as empty and false each time the dialog enters
    // composition.
    var prescriptionName by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }

    // The title follows lensType: DISTANCE and COMPUTER each have their own prompt, and every
    // other type, BIFOCAL included, gets the near-distance title.
    val dialogTitle = when (lensType) {
        FocusType.DISTANCE -> stringResource(R.string.select_distance)
        FocusType.COMPUTER -> stringResource(R.string.select_computer)
        else -> stringResource(R.string.select_near_distance)
    }

    val confirmBtnText = stringResource(R.string.confirm)
    val dismissBtnText = stringResource(R.string.cancel)

    // An empty name only shows the error; nothing is confirmed.
    fun handleConfirm() {
        // For example, confirming with an empty field sets showError and puts the TextField in its
        // error state. Typing a name and confirming again clears the flag before onConfirm
        // receives that name with the unchanged lensType.
        if (prescriptionName.isNotEmpty()) {
            showError = false
            onConfirm(prescriptionName, lensType)
        } else {
            showError = true
        }
    }

    // Tapping outside the dialog and pressing the cancel button both route to the same
    // onDismissRequest; only the confirm button runs the validation.
    MimeRaDialog(
        title = dialogTitle,
        confirmText = confirmBtnText,
        dismissText = dismissBtnText,
        onConfirm = { handleConfirm() },
        onDismissRequest = { onDismissRequest() },
        onDismissButton = { onDismissRequest() },
        content = {
            Column {
                TextField(
                    value = prescriptionName,
                    onValueChange = { prescriptionName = it },
                    label = { Text(stringResource(R.string.value)) },
                    isError = showError,
                    modifier = Modifier.fillMaxWidth()
                )
                // The prompt under the field appears only while showError is true. Typing alone
                // does not clear it, because onValueChange only updates the name; only a later
                // confirm with a non-empty name does.
                if (showError) {
                    Text(
                        text = stringResource(R.string.select_distance_prompt),
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    )
}
