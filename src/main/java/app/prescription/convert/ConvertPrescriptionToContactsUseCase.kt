/*
 * Turns an eyeglasses prescription into a new contact-lens prescription. Each sphere is
 * vertex-compensated for the eye's back vertex distance and rounded to a quarter diopter. Each
 * cylinder is rederived from the compensated sphere-plus-cylinder meridian. Base curve and
 * diameter get a placeholder string, and the lens label depends on whether cylinder and near add
 * are present. Each back vertex distance is stored as whole millimetres by dropping everything
 * after the dot, so "12.5" becomes "12 mm". A null source gives null.
 */
package app.prescription.convert

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.telrivan.mimera.R
import app.contacts.prescription.ContactsPrescription
import app.prescription.model.EyeSide
import app.prescription.reminder.UseCase
import kotlinx.coroutines.Dispatchers

class ConvertPrescriptionToContactsUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context
) : UseCase<ConvertPrescriptionToContactsUseCaseInput, ContactsPrescription?>(Dispatchers.IO) {

    override fun convert(parameters: ConvertPrescriptionToContactsUseCaseInput): ContactsPrescription? {
        val prescription = parameters.eyeglassesPrescription ?: return null

        // This string fills base curve and diameter for both eyes.
        val placeholder = appContext.resources.getString(R.string.eye_dash)

        // The millimetre strings become metres, so "12" gives 0.012. A non-numeric value throws
        // NumberFormatException.
        val bvdRight = parameters.bvdRight.toDouble() / 1000.0
        val bvdLeft = parameters.bvdLeft.toDouble() / 1000.0

        val sphereRight = prescription.sphereRight.toDouble()
        val sphereLeft = prescription.sphereLeft.toDouble()
        val rightCylinder = prescription.cylinderRight.toDouble()
        val leftCylinder = prescription.cylinderLeft.toDouble()

        // An empty or dashed add parses to null, which counts as no add when the label is chosen.
        val rightAdd = prescription.nearAddRight.toDoubleOrNull()
        val leftAdd = prescription.nearAddLeft.toDoubleOrNull()

        // Example: a sphere of -5.00 at 0.012 m gives -5 / 1.06 = -4.717. This rounds to -4.75
        // when the power is set. The unrounded value is what the cylinder step uses.
        val vertexSphereRight = vertexCompensate(sphereRight, bvdRight)
        val vertexSphereLeft = vertexCompensate(sphereLeft, bvdLeft)

        // The label is computed from the cylinder values before vertex compensation.
        val label = chooseLabelResource(rightCylinder, leftCylinder, rightAdd, leftAdd)

        return ContactsPrescription(
            id = 0,
            prescriptionConvertedState = true,
            prescriptionName = parameters.prescriptionName,
            lensesType = label!!,
            prescriptionDate = prescription.prescriptionDate,
            expiryDate = prescription.expiryDate,
            prescribedBy = prescription.prescribedBy,
            renewalReminderSelected = false,
            renewalReminderDate = null,
            brand = null,
            powerRight = formatDiopterValue(roundToQuarter(vertexSphereRight)),
            powerLeft = formatDiopterValue(roundToQuarter(vertexSphereLeft)),
            bcRight = placeholder,
            bcLeft = placeholder,
            diameterRight = placeholder,
            diameterLeft = placeholder,
            cylinderRight = formatDiopterValue(
                computeCylinder(sphereRight, rightCylinder, bvdRight, vertexSphereRight)
            ),
            cylinderLeft = formatDiopterValue(
                computeCylinder(sphereLeft, leftCylinder, bvdLeft, vertexSphereLeft)
            ),
            axisRight = if (rightCylinder.equals(0.0)) "0" else prescription.axisRight,
            axisLeft = if (leftCylinder.equals(0.0)) "0" else prescription.axisLeft,
            addRight = prescription.nearAddRight,
            addLeft = prescription.nearAddLeft,
            dominantRight = if (parameters.dominantSelectionState) {
                // "D" marks the chosen dominant eye and "N" the other. Without a dominance
                // selection, both eyes show a dash.
                if (parameters.dominant == EyeSide.Right) "D" else "N"
            } else "—",
            dominantLeft = if (parameters.dominantSelectionState) {
                if (parameters.dominant == EyeSide.Left) "D" else "N"
            } else "—",
            note = null,
            recommendations = emptyList(),
            bvdRight = "${parameters.bvdRight.split(".")[0].toInt()} mm",
            bvdLeft = "${parameters.bvdLeft.split(".")[0].toInt()} mm"
        )
    }

    /**
     * Picks one of four label strings from two flags: no cylinder and no add, add only, cylinder
     * only, or both.
     */
    private fun chooseLabelResource(
        cylinderRight: Double,
        cylinderLeft: Double,
        nearAddRight: Double?,
        nearAddLeft: Double?
    ): String? {
        // A cylinder on either eye is enough to use a toric label.
        val hasCylinder = !cylinderRight.equals(0.0) || !cylinderLeft.equals(0.0)
        // A parseable add on either eye counts as having an add.
        val hasNearAdd = nearAddRight != null || nearAddLeft != null

        return when {
            !hasCylinder && !hasNearAdd -> appContext.resources.getString(R.string.label_sphere)
            !hasCylinder && hasNearAdd -> appContext.resources.getString(R.string.label_sphere_esferico)
            hasCylinder && !hasNearAdd -> appContext.resources.getString(R.string.label_tor)
            hasCylinder -> appContext.resources.getString(R.string.label_tor_esferico)
            else -> null
        }
    }
}
