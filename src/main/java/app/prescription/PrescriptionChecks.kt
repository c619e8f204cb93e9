package app.prescription

import app.contacts.prescription.ContactsPrescription
import seltenor.entry.SelteNorErrorType

/** The values that each contact-lens type requires before it is saved. */
object PrescriptionChecks {
    fun checkToric(prescription: ContactsPrescription): SelteNorErrorType? =
        with(prescription) {
            if (listOf(cylinderRight, cylinderLeft, axisRight, axisLeft).any { it.isBlank() }) SelteNorErrorType.TORIC_CYLINDER_EMPTY else null
        }

    fun checkMultifocal(prescription: ContactsPrescription, errorType: SelteNorErrorType): SelteNorErrorType? =
        if (prescription.addRight.isBlank() || prescription.addLeft.isBlank()) errorType else null

    fun checkMultifocalToric(prescription: ContactsPrescription): SelteNorErrorType? =
        checkMultifocal(prescription, SelteNorErrorType.MULTIFOCAL_ADD_EMPTY) ?: checkToric(prescription)
}
