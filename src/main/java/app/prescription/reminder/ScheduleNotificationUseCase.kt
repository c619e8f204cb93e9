/*
 * Schedules a prescription reminder for the input date by passing the application context and the
 * ScheduleNotificationInput fields to NotificationScheduler.scheduleNotification, then tracks a
 * scheduled event under the prescription type.
 */
package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import notification.NotificationScheduler
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

class ScheduleNotificationUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<ScheduleNotificationInput, Unit>(Dispatchers.IO) {

    override fun convert(parameters: ScheduleNotificationInput) {
        try {
            Timber.d("debug jordan ScheduleNotificationUseCase")
            NotificationScheduler.scheduleNotification(
                context,
                parameters.date,
                parameters.name,
                parameters.prescriptionType,
                parameters.prescriptionId,
                parameters.lensType
            )
            // Reached only if scheduling did not throw, so this method tracks no scheduled event
            // for a failed attempt.
            trackingService.trackScheduled(parameters.prescriptionType)
        } catch (e: Exception) {
            // Errors go to both trackScheduleError and logError and are then swallowed, so convert
            // returns normally.
            trackingService.trackScheduleError(e.toString())
            trackingService.logError("Error setting reminder: $e")
        }
    }
}
