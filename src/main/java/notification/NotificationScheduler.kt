/*
 * Schedules and cancels renewal reminders as one-time WorkManager jobs. scheduleNotification
 * computes a delay to the start of the target day and enqueues ReminderWorker with the
 * prescription's name, id, type and lens type as input. cancelNotification cancels by the same
 * unique name, so both calls must receive the same type and id.
 */
package notification

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.telrivan.mimera.utils.renewalnotification.ReminderWorker
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Renewal reminders as WorkManager work: one unique ReminderWorker per prescription, named by its
 * type and id (the two tables number their rows independently).
 */
object NotificationScheduler {

    fun workName(prescriptionType: String, prescriptionId: Long) = "renewal_reminder_${prescriptionType}_$prescriptionId"

    /**
     * Runs ReminderWorker at the start of the given day; a day already begun runs it at once.
     */
    fun scheduleNotification(
        context: Context,
        date: LocalDate,
        name: String,
        prescriptionType: String,
        prescriptionId: Long,
        lensType: String
    ) {
        // Example: at 22:00 on the day before, the delay is 2 hours. On the day itself or later
        // the difference is negative and is clamped to zero.
        val delay = Duration.between(LocalDateTime.now(), date.atStartOfDay()).coerceAtLeast(Duration.ZERO)
        val request = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInitialDelay(delay)
            .setInputData(
                workDataOf(
                    "prescriptionName" to name,
                    "prescriptionId" to prescriptionId,
                    "prescriptionType" to prescriptionType,
                    "lensType" to lensType
                )
            )
            .build()
        // REPLACE cancels any pending reminder with the same name, so rescheduling a prescription
        // leaves exactly one reminder for it.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(workName(prescriptionType, prescriptionId), ExistingWorkPolicy.REPLACE, request)
    }

    fun cancelNotification(
        context: Context,
        name: String,
        prescriptionType: String,
        prescriptionId: Long,
        lensType: String
    ) {
        WorkManager.getInstance(context).cancelUniqueWork(workName(prescriptionType, prescriptionId))
    }
}
