package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import notification.NotificationScheduler
import c8.f0_2
import v8.a_2

internal class ScheduleNotificationUseCase(
    private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<ScheduleNotificationInput, Unit>(f0_2.b()) {

    override fun execute(parameters: ScheduleNotificationInput) {
        try {
            a_2.a.a("debug jordan ScheduleNotificationUseCase")
            NotificationScheduler.scheduleNotification(
                context,
                parameters.date,
                parameters.name,
                parameters.prescriptionType,
                parameters.prescriptionId,
                parameters.lensType
            )
            // Tracked only when scheduling returns without throwing; on failure the error is
            // tracked and logged but not rethrown, so the caller sees no failure.
            trackingService.trackScheduled(parameters.prescriptionType)
        } catch (e: Exception) {
            trackingService.trackScheduleError(e.toString())
            trackingService.logError("Error setting reminder: $e")
        }
    }
}
