package app.prescription.convert

import android.content.Context
import app.R
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.model.PdType
import app.prescription.reminder.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Builds a distance prescription. Spheres are kept unchanged; adds and near PDs are dropped.
 */
class ConvertPrescriptionToDistanceUseCase(
    private val appContext: Context
) : UseCase<ConvertPrescriptionToDistanceUseCaseInput, EyeglassesPrescription?>(Dispatchers.IO) {

    /**
     * A missing prescription yields null.
     */
    override fun convert(parameters: ConvertPrescriptionToDistanceUseCaseInput): EyeglassesPrescription? {
        val prescription = parameters.eyeglassesPrescription ?: return null

        // A split near/distance PD gives the distance value; otherwise the existing single or dual
        // PD is kept.
        val singlePd = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.SINGLE)
            prescription.singlePdDistance else prescription.singlePd

        val dualRight = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPDDistanceRight else prescription.dualPdRight

        val dualLeft = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPDDistanceLeft else prescription.dualPdLeft

        // uuid 0 and a null reminder make this a new record. Sphere, cylinder and axis are copied
        // as they are.
        return prescription.copy(
            uuid = 0,
            visible = true,
            prescriptionName = parameters.prescriptionName,
            prescriptionType = appContext.resources.getString(R.string.prescription_type_distance),
            reminderDate = null,
            nearAddRight = "",
            nearAddLeft = "",
            isDdVisionCheckedState = false,
            intAddRight = "",
            intAddLeft = "",
            nearDistancePdCheckedState = false,
            singlePd = singlePd,
            dualPdRight = dualRight,
            dualPdLeft = dualLeft,
            dualPdNearRight = "",
            dualPdNearLeft = "",
            dualPDDistanceRight = "",
            dualPDDistanceLeft = "",
            prescriptionImage = null,
            specialInstructions = emptyList()
        )
    }
}
