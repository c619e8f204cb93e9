/*
 * Holds the source prescription, the new name, each eye's back vertex distance as a millimetre
 * string, and the dominance choice.
 */
package app.prescription.convert

import app.contacts.prescription.EyeglassesPrescription
import app.prescription.model.EyeSide

data class ConvertPrescriptionToContactsUseCaseInput(
    val eyeglassesPrescription: EyeglassesPrescription?,
    val prescriptionName: String,
    val bvdRight: String,
    val bvdLeft: String,
    val dominantSelectionState: Boolean,
    val dominant: EyeSide?
)
