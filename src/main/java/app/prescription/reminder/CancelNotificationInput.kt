/*
 * Groups the name, prescription type, id and lens type that a reminder cancellation hands to the
 * notification scheduler, with a field-by-field toString.
 */
package app.prescription.reminder

data class CancelNotificationInput(
    val prescriptionType: String,
    val name: String,
    val prescriptionId: Long,
    val lensType: String
) {
    override fun toString(): String =
        "CancelNotificationUseCaseInput(prescriptionType=$prescriptionType, name=$name, prescriptionId=$prescriptionId, lensType=$lensType)"
}
