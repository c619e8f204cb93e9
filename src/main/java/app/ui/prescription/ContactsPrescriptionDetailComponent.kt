/*
 * Composable functions draw the detail view of a contact lens prescription, one per
 * PrescriptionSection variant, each as a flat Card with a rectangular shape and 1.dp elevation.
 * Values come from the section object and are paired with string resource labels through shared
 * helpers such as basicInfoRow and displayContainer. The functions hold no state of their own.
 * Spacing between cards comes from whatever each function emits before its Card, so the caller's
 * parent layout decides how they stack.
 */
package app.ui.prescription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import prescription.model.LensType
import app.prescription2.PrescriptionSection
import prescription.components.ContainerItem
import prescription.components.basicInfoRow
import prescription.components.displayContainer
import prescription.components.sectionLabel

@Composable
fun ContactsBasicInfoSection(
    section: PrescriptionSection.BasicInfo
) {

  Card(
      shape = RectangleShape,
      elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
  ) {
    // Only this card insets its content itself, by 16.dp horizontally and 18.dp vertically; the
    // other cards pass their items to displayContainer without padding.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier.fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 18.dp,
                ),
    ) {
      // Rows appear in the fixed order of these calls, each pairing a string resource id with the
      // matching section field.
      basicInfoRow(R.string.ph_contact_lens_type, section.lensType)
      basicInfoRow(R.string.ph_prescription_date, section.prescriptionDate)
      basicInfoRow(R.string.ph_expiry_date, section.expiryDate)
      basicInfoRow(R.string.ph_prescribed_by, section.prescribedBy)
      basicInfoRow(R.string.lens_brand_label, section.brand)
      basicInfoRow(R.string.ph_renewal_reminder, section.renewalReminder)
    }
  }
}

/** Renders the sphere + base curve + diameter + ADD + dominant eye section. */
@Composable
fun SphereBaseCurveDiameterSection(
    section: PrescriptionSection.SphereBaseCurveDiameterAdd
) {
  // The Spacer is emitted outside the Card, so it adds a 16.dp gap in the caller's layout above
  // this card, not inside it.
  Spacer(modifier = Modifier.height(16.dp))
  Card(
      shape = RectangleShape,
      elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
  ) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      displayContainer(
          listOf(
              ContainerItem(stringResource(R.string.ph_sphere), section.sphere),
              ContainerItem(stringResource(R.string.ph_base_curve), section.baseCurve),
              ContainerItem(stringResource(R.string.ph_diameter), section.diameter),
          ))

      // ADD and dominant eye apply only to MULTIFOCAL and MULTIFOCAL_TORIC lenses; for any other
      // lens type, both the divider and the second row group are left out.
      if (section.lensType == LensType.MULTIFOCAL || section.lensType == LensType.MULTIFOCAL_TORIC) {
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )
        displayContainer(
            listOf(
                ContainerItem(stringResource(R.string.ph_add), section.add),
                ContainerItem(stringResource(R.string.ph_dominant_eye), section.dominantEye),
            ))
      }

      // converted is a pair whose first value gates the italic note; its second value supplies the
      // label and value formatted into the resource string, and it is ignored when the flag is
      // false.
      if (section.converted.first) {
        Text(
            text =
                stringResource(
                    R.string.ph_contact_converted_spectacle,
                    section.converted.second.label,
                    section.converted.second.value),
            modifier =
                Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            style = TextStyle(fontStyle = FontStyle.Italic),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
    }
  }
}

/** Renders the astigmatism (cylinder + axis) section. */
@Composable
fun AstigmatismSection(
    section: PrescriptionSection.Astigmatism
) {
  // The label is emitted before the Card, so it sits above the card rather than inside it.
  sectionLabel(stringResource(R.string.ph_toric))
  Card(
      shape = RectangleShape,
      elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
  ) {
    // No Column wraps this call, so displayContainer's output is placed directly in the Card's own
    // column content.
    displayContainer(
        listOf(
            ContainerItem(stringResource(R.string.ph_cylinder), section.cylinder),
            ContainerItem(stringResource(R.string.ph_axis), section.axis),
        ))
  }
}
