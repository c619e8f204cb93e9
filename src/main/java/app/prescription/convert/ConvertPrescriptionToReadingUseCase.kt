/*
 * Builds a new reading copy of an eyeglasses prescription by adding each eye's near add to its
 * sphere. The near PD replaces the main PD when the near/distance split was on. All add fields,
 * the reminder, the note and the recommendations are cleared, and id 0 makes the result a new
 * record. A null source gives null, and the work runs on Dispatchers.IO.
 */
package app.prescription.convert

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.telrivan.mimera.R
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.model.PdType
import app.prescription.reminder.UseCase
import kotlinx.coroutines.Dispatchers

class ConvertPrescriptionToReadingUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context
) : UseCase<ConvertPrescriptionToReadingUseCaseInput, EyeglassesPrescription?>(Dispatchers.IO) {

    override fun convert(parameters: ConvertPrescriptionToReadingUseCaseInput): EyeglassesPrescription? {
        val prescription = parameters.eyeglassesPrescription ?: return null

        val rightAdd = if (prescription.nearAddRight.isNotEmpty() && prescription.nearAddRight != "—")
            prescription.nearAddRight.toDouble() else 0.0
        val leftAdd = if (prescription.nearAddLeft.isNotEmpty() && prescription.nearAddLeft != "—")
            prescription.nearAddLeft.toDouble() else 0.0

        // Example: a sphere of -1.00 with an add of +2.50 becomes +1.50.
        val readingRightSph = prescription.sphereRight.toDouble() + rightAdd
        val readingLeftSph = prescription.sphereLeft.toDouble() + leftAdd

        // The near PD is used for reading only when the split is on and the PD type matches.
        val singlePd = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.SINGLE)
            prescription.singlePdNear else prescription.singlePd

        val dualRight = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPdNearRight else prescription.dualPdRight

        val dualLeft = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPdNearLeft else prescription.dualPdLeft

        return prescription.copy(
            id = 0,
            prescriptionConvertedState = true,
            prescriptionName = parameters.prescriptionName,
            lensesType = appContext.resources.getString(R.string.prescription_type_reading),
            renewalReminderDate = null,
            sphereRight = formatDiopter(readingRightSph),
            sphereLeft = formatDiopter(readingLeftSph),
            nearAddRight = "",
            nearAddLeft = "",
            renewalReminderSelected = false,
            intAddRight = "",
            intAddLeft = "",
            nearDistancePdCheckedState = false,
            singlePd = singlePd,
            dualPdRight = dualRight,
            dualPdLeft = dualLeft,
            dualPdNearRight = "",
            dualPdNearLeft = "",
            dualPDDistanceRight = "",
            dualPdDistanceLeft = "",
            note = null,
            recommendations = emptyList()
        )
    }
}
