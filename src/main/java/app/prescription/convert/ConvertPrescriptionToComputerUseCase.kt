/*
 * Builds a new computer-lens copy of an eyeglasses prescription. Each eye's sphere is raised by an
 * addition taken from its intermediate add, or from half its near add, and snapped with the power
 * step list from PrescriptionMath. When separate near and distance PD were recorded, the distance
 * PD becomes the main PD. All add fields, near and distance PD fields, the note, the
 * recommendations and the reminder are cleared. It runs as a UseCase on Dispatchers.IO, and
 * convert returns null when no source prescription is given.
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

class ConvertPrescriptionToComputerUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context
) : UseCase<ConvertPrescriptionToComputerUseCaseInput, EyeglassesPrescription?>(Dispatchers.IO) {

    override fun convert(parameters: ConvertPrescriptionToComputerUseCaseInput): EyeglassesPrescription? {
        // A missing source gives a null result, not an exception.
        val prescription = parameters.eyeglassesPrescription ?: return null

        val rightSphere = prescription.sphereRight.toDouble()
        val leftSphere = prescription.sphereLeft.toDouble()

        // The step list is built once here and shared by both eyes.
        val powerValues = powerSteps()
        // Example: with no intermediate add, a near add of "+2.25" halves to 1.125, which formats
        // to "+1.13". That is not a step, so 0.125 is subtracted, giving 1.0.
        val rightNear = roundedAddition(prescription.nearAddRight, prescription.intAddRight, powerValues)
        val leftNear = roundedAddition(prescription.nearAddLeft, prescription.intAddLeft, powerValues)

        // Example: a sphere of -2.00 with an addition of 1.00 becomes -1.00.
        val computerRightSph = if (rightNear != 0.0) rightSphere + rightNear else rightSphere
        val computerLeftSph = if (leftNear != 0.0) leftSphere + leftNear else leftSphere

        // The distance PD replaces the main PD only when the near/distance split is on and its
        // type matches. Otherwise the main PD is kept.
        val singlePd = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.SINGLE)
            prescription.singlePdDistance else prescription.singlePd

        val dualRight = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPDDistanceRight else prescription.dualPdRight

        val dualLeft = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPdDistanceLeft else prescription.dualPdLeft

        // id 0 and a null reminder make this a new record rather than an edit of the source.
        return prescription.copy(
            id = 0,
            prescriptionConvertedState = true,
            prescriptionName = parameters.prescriptionName,
            lensesType = appContext.resources.getString(R.string.prescription_type_computer),
            renewalReminderDate = null,
            sphereRight = formatPower(computerRightSph),
            sphereLeft = formatPower(computerLeftSph),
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
