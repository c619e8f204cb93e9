/*
 * Draws one prescription as a tappable card showing a lens image, the name with an optional
 * "Converted" tag, the lens type, the date with an optional reminder, and a check mark when the
 * item is selected. The lens image comes from getLensImageResource, which compares the lensType
 * text against localized labels, so one string drives both the picture and the visible type line.
 * The item keeps no state of its own: it receives selection, conversion and reminder as parameters
 * and hands taps and long presses back through its two callbacks.
 */
package app.home.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrivan.mimera.R
import logging.AppLogger
import prescription.model.FocusType

/**
 * The opt-in covers combinedClickable below. The caller decides what selected means and updates it
 * from onClick or onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PrescriptionListItem(
    lensType: String,
    prescriptionName: String,
    prescriptionDate: String,
    converted: Boolean,
    renewalReminderDate: String,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The click handlers sit on the whole card, so a tap or long press anywhere inside it,
    // including on the image, fires them.
    Card(modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 6.dp)
        .fillMaxWidth()
        .combinedClickable(
            onClick = onClick,
            onLongClick = onLongClick),
        elevation = CardDefaults.cardElevation(0.5.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // lensType must equal a label's resolved text in the current locale to get that
            // label's picture; any other value shows the single-vision image.
            Image(
                painter = painterResource(id = getLensImageResource(lensType)),
                contentDescription = "Eyeglasses lens",
                modifier = Modifier.size(86.dp)
            )
            // This runs on every composition of each item and logs the DISTANCE label, not this
            // item's lensType.
            AppLogger.log("Lens Type from Enum Class: ${FocusType.DISTANCE.label}")

            Spacer(modifier = Modifier.width(16.dp))
            // Weight 1 gives this column all the width left after the image, the spacer and the
            // optional check icon, which keeps the icon at the right edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The name is weighted so it fills the row and pushes the "Converted" tag to
                    // the end; a long name is limited to the remaining width rather than pushing
                    // the tag off the row.
                    Text(
                        text = prescriptionName,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                        modifier = Modifier.weight(1f),
                    )
                    if (converted) {
                        Text(
                            text = "Converted",
                            color = MaterialTheme.colorScheme.secondary,
                            textAlign = TextAlign.End,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                Text(
                    text = lensType,
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.height(14.dp))

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = prescriptionDate,
                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
                        modifier = Modifier.weight(1f)
                    )
                    // An empty reminder string hides both the reminder icon and its text; any
                    // non-empty value is shown exactly as given.
                    if (renewalReminderDate.count() > 0) {
                        Row(
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Color.Unspecified leaves the drawable's own colors untouched instead
                            // of tinting it.
                            Icon(
                                painter = (painterResource(id = R.drawable.ic_reminder)),
                                contentDescription = "Filter Icon",
                                tint = Color.Unspecified,
                                modifier = Modifier.size(24.dp)
                            )
                            Text(
                                text = renewalReminderDate,
                                style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                            )
                        }
                    }

                }
            }

            // When the item is not selected, nothing is drawn here, so the text column also takes
            // the icon's width.
            if (selected) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = "Selected Prescription",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * This function is composable because stringResource reads the current resources, so it can only
 * be called during composition. The branches are tried from top to bottom using exact string
 * equality. For example, a lensType equal to the resolved reading_label text returns
 * R.drawable.reading_icon, and any unmatched value, including an empty string, returns
 * R.drawable.single_vision.
 */
@Composable
fun getLensImageResource(lensType: String): Int {
    return when (lensType) {
        stringResource(id = R.string.single_vision_label) -> R.drawable.single_vision
        stringResource(id = R.string.progressive_lenses_label) -> R.drawable.progressive_lenses
        stringResource(id = R.string.premium_lenses_label) -> R.drawable.premium_lenses
        stringResource(id = R.string.sports_lenses_label) -> R.drawable.sports_lenses
        stringResource(id = R.string.transition_lenses_label) -> R.drawable.transition_lenses
        stringResource(id = R.string.reading_glasses_label) -> R.drawable.reading_glasses
        stringResource(id = R.string.accuracy_label) -> R.drawable.accuracy_icon
        stringResource(id = R.string.distance_label) -> R.drawable.distance_icon
        stringResource(id = R.string.reading_label) -> R.drawable.reading_icon
        stringResource(id = R.string.varifocal_label) -> R.drawable.varifocal_icon
        else -> R.drawable.single_vision
    }
}
