/*
 * Carries the reminder date with the name, prescription type, id and lens type that
 * ScheduleNotificationUseCase passes to the notification scheduler.
 */
package app.prescription.reminder

import java.time.LocalDate

data class ScheduleNotificationInput(
    val date: LocalDate,
    val name: String,
    val prescriptionType: String,
    val prescriptionId: Long,
    val lensType: String
) {
    override fun toString(): String =
        "ScheduleNotificationUseCaseInput(date=$date, name=$name, prescriptionType=$prescriptionType" +
            ", prescriptionId=$prescriptionId, lensType=$lensType)"
}
