/*
 * Exposes the fields that both prescription kinds implement as read-only properties. The home list
 * reads the id, name, lens type, date, converted flag and reminder date through them.
 */
package app.contacts.prescription

/**
 * What the eyeglasses and the contact-lens prescriptions share: the lists, the repositories and
 * the entry screens handle either through it.
 */
interface PrescriptionInfo {
    val id: Long
    val prescriptionConvertedState: Boolean
    val prescriptionName: String
    val lensesType: String
    val prescriptionDate: String
    val renewalReminderSelected: Boolean
    val renewalReminderDate: String?
    val note: String?
    val recommendations: List<String>?
}
