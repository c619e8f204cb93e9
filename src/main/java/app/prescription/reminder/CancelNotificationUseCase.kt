package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import notification.NotificationScheduler
import c8.f0_2

internal class CancelNotificationUseCase(
    private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<CancelNotificationInput, Unit>(f0_2.b()) {

    /**
     * Failures from the scheduler are caught and only logged, never rethrown, so the caller cannot
     * tell whether the notification was cancelled.
     */
    override fun execute(parameters: CancelNotificationInput) {
        try {
            NotificationScheduler.cancelNotification(
                context,
                parameters.name,
                parameters.prescriptionType,
                parameters.prescriptionId,
                parameters.lensType
            )
        } catch (e: Exception) {
            trackingService.logError("Error canceling renewal notification: $e")
        }
    }
}
