/*
 * Cancels a prescription reminder by passing the application context and the four fields of
 * CancelNotificationInput to NotificationScheduler.cancelNotification, with Dispatchers.IO given
 * to the UseCase base.
 */
package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import notification.NotificationScheduler
import kotlinx.coroutines.Dispatchers

class CancelNotificationUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<CancelNotificationInput, Unit>(Dispatchers.IO) {

    override fun convert(parameters: CancelNotificationInput) {
        try {
            NotificationScheduler.cancelNotification(
                context,
                parameters.name,
                parameters.prescriptionType,
                parameters.prescriptionId,
                parameters.lensType
            )
        } catch (e: Exception) {
            // Failures are only reported to the tracking service, and convert still returns
            // normally, so a caller cannot tell from its result whether cancellation worked.
            trackingService.logError("Error canceling renewal notification: $e")
        }
    }
}
