/*
 * Each check returns one error for a ContactsPrescription, or null when its required fields are
 * all non-blank, so a single space counts as missing.
 */
package app.prescription

import app.contacts.prescription.ContactsPrescription
import seltenor.entry.EntryErrorType

/** The values that each contact-lens type requires before it is saved. */
object PrescriptionChecks {
    fun checkToric(prescription: ContactsPrescription): EntryErrorType? =
        with(prescription) {
            if (listOf(cylinderRight, cylinderLeft, axisRight, axisLeft).any { it.isBlank() }) EntryErrorType.TORIC_CYLINDER_EMPTY else null
        }

    fun checkMultifocal(prescription: ContactsPrescription, errorType: EntryErrorType): EntryErrorType? =
        if (prescription.addRight.isBlank() || prescription.addLeft.isBlank()) errorType else null

    /**
     * Add is checked first, so a record missing both add and cylinder reports
     * MULTIFOCAL_ADD_EMPTY.
     */
    fun checkMultifocalToric(prescription: ContactsPrescription): EntryErrorType? =
        checkMultifocal(prescription, EntryErrorType.MULTIFOCAL_ADD_EMPTY) ?: checkToric(prescription)
}
