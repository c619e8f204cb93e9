package app.prescription.convert

import app.contacts.prescription.EyeglassesPrescription

/**
 * Carries the possibly null source prescription and the name for the distance copy.
 */
data class ConvertPrescriptionToDistanceUseCaseInput(
    val eyeglassesPrescription: EyeglassesPrescription?,
    val prescriptionName: String
)
