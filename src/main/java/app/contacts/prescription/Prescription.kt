/*
 * Models a prescription as a sealed hierarchy with one eyeglasses case that carries dates,
 * LabelValuePair measurements, and optional PD and prism data.
 */
package app.contacts.prescription

import prescription.model.LabelValuePair

sealed class Prescription {

    data class EyeGlassesPrescriptionEntity(
        val prescriptionConvertedState: Boolean,
        val prescriptionName: String,
        val lensesType: String,
        val prescriptionDate: String,
        val expiryDate: String?,
        val prescribedBy: String?,
        val renewalReminderSelected: Boolean,
        val renewalReminderDate: String?,
        val sphere: LabelValuePair,
        val cylinder: LabelValuePair,
        val axis: LabelValuePair,
        val nearAdd: LabelValuePair,
        val intAdd: LabelValuePair,
        val pd: PupillaryDistance?,
        val prism: Prism?,
        var note: String?,
        var recommendations: List<Any>?
    ) : Prescription()
}
