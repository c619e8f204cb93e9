/*
 * Shows a modal bottom sheet with a titled menu of prescription conversion options: contact lens,
 * reading, distance and computer glasses. The outer composable wraps the content in a
 * ModalBottomSheet and passes the lens type and the four click callbacks through unchanged. The
 * content composable stacks one full-width button per option, each built by
 * ConvertPrescriptionButton from an icon, a label and a callback. The sheet keeps no state beyond
 * its sheet state, so the caller decides what each click and each dismissal does.
 */
package mimera.prescriptiondetail.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import prescription.model.FocusType
import theme.AppTheme

/**
 * The opt-in is required because ModalBottomSheet and rememberModalBottomSheetState are
 * experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConvertPrescriptionMenuBottomSheet(
    onDismissRequest: () -> Unit = {},
    lensType: FocusType,
    onContactClick: () -> Unit,
    onReadingClick: () -> Unit,
    onDistanceClick: () -> Unit,
    onComputerClick: () -> Unit
) {
    // None of the option callbacks hides the sheet, so closing it after a choice is up to the
    // caller; skipPartiallyExpanded = false lets the sheet rest half-open.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    ) {
        ConvertPrescriptionMenuBottomSheetContent(
            lensType = lensType,
            onContactClick = onContactClick,
            onReadingClick = onReadingClick,
            onDistanceClick = onDistanceClick,
            onComputerClick = onComputerClick
        )

    }
}

/**
 * Buttons always appear in the same order: contact lens (conditional), reading, distance,
 * computer. For a lensType other than PROGRESSIVE or BIFOCAL, only the last three are shown.
 */
@Composable
fun ConvertPrescriptionMenuBottomSheetContent(
    lensType: FocusType,
    onContactClick: () -> Unit,
    onReadingClick: () -> Unit,
    onDistanceClick: () -> Unit,
    onComputerClick: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.title_transform_from),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        // Contact lens conversion is only offered for multifocal lenses
        if (listOf(FocusType.PROGRESSIVE, FocusType.BIFOCAL).contains(lensType))
            ConvertPrescriptionButton(
                R.drawable.icon_contact_lens,
                R.string.contact_lens_abbr,
                onContactClick
            )
        ConvertPrescriptionButton(
            R.drawable.icon_book,
            R.string.read_glasses_abbr,
            onReadingClick
        )
        ConvertPrescriptionButton(
            R.drawable.icon_glasses,
            R.string.distance_glasses_abbr,
            onDistanceClick
        )
        ConvertPrescriptionButton(
            R.drawable.icon_computer_glasses,
            R.string.computer_glasses_abbr,
            onComputerClick
        )
    }
}

/**
 * RectangleShape and primary container colours make consecutive buttons read as one block of flat,
 * edge-to-edge bars rather than separate rounded buttons.
 */
@Composable
fun ConvertPrescriptionButton(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null contentDescription because the text label next to it already
            // names the option. Its tint comes from AppTheme instead of the button's onPrimary
            // content colour.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.padding(start = 12.dp),
                tint = AppTheme.colors.iconTint
            )
            // The label has no colour of its own, so it takes the onPrimary content colour set by
            // the button's colors.
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier.padding(start = 24.dp)

            )
        }
    }
}
