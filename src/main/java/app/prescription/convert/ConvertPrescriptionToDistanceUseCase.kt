/*
 * Builds a new distance copy of an eyeglasses prescription. Sphere, cylinder and axis are kept.
 * All add fields and the near and distance PD fields are cleared. When the near/distance PD split
 * was on, the distance PD of the matching type becomes the main PD. The work runs as a UseCase on
 * Dispatchers.IO, and a null source gives null.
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

class ConvertPrescriptionToDistanceUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context
) : UseCase<ConvertPrescriptionToDistanceUseCaseInput, EyeglassesPrescription?>(Dispatchers.IO) {

    override fun convert(parameters: ConvertPrescriptionToDistanceUseCaseInput): EyeglassesPrescription? {
        // With no source prescription, no copy is made.
        val prescription = parameters.eyeglassesPrescription ?: return null

        // The split flag and the PD type together decide whether the distance PD or the existing
        // main PD is kept.
        val singlePd = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.SINGLE)
            prescription.singlePdDistance else prescription.singlePd

        val dualRight = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPDDistanceRight else prescription.dualPdRight

        val dualLeft = if (prescription.nearDistancePdCheckedState && prescription.pdType == PdType.DUAL)
            prescription.dualPdDistanceLeft else prescription.dualPdLeft

        // id 0 and a null reminder make this a new record. Sphere, cylinder and axis are copied
        // as they are.
        return prescription.copy(
            id = 0,
            prescriptionConvertedState = true,
            prescriptionName = parameters.prescriptionName,
            lensesType = appContext.resources.getString(R.string.prescription_type_distance),
            renewalReminderDate = null,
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
