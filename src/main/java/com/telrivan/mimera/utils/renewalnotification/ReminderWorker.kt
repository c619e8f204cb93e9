/*
 * WorkManager job that posts a renewal notification for the prescription described in its input
 * data. It then clears that prescription's reminder on the IO dispatcher and reports the outcome
 * as the work result. The repositories come from a Hilt entry point through EntryPointResolver
 * rather than injection, and each is resolved only when first used. Only the id is required; a
 * missing type still posts the notification, skips the update and returns success.
 */
package com.telrivan.mimera.utils.renewalnotification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import entrypoint.EntryPointResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.prescription.RenewalNotifier
import app.prescription.RepositoryEntryPoint

class ReminderWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Each lazy resolves the entry point separately, so a run touches only the repository its type
     * selects.
     */
    private val eyeglassesRepository by lazy {
        EntryPointResolver.resolveEntryPoint(applicationContext, RepositoryEntryPoint::class.java).eyeglassesRepository
    }
    private val contactsRepository by lazy {
        EntryPointResolver.resolveEntryPoint(applicationContext, RepositoryEntryPoint::class.java).contactsRepository
    }

    override suspend fun doWork(): Result {
        AppLogger.debug("debug quinn ReminderWorker executing for a reminder.")

        // Missing strings fall back to defaults, e.g. input without "prescriptionName" is passed
        // to the notifier as "Unknown Prescription".
        val prescriptionName = inputData.getString("prescriptionName") ?: "Unknown Prescription"
        val prescriptionId = inputData.getLong("prescriptionId", -1L)
        val prescriptionType = inputData.getString("prescriptionType") ?: "Unknown Type"
        val lensType = inputData.getString("lensType") ?: "N/A"

        if (prescriptionId == -1L) {
            AppLogger.error("debug quinn ReminderWorker received invalid prescriptionId, cannot proceed.")
            // The run ends as failed and posts no notification.
            return Result.failure()
        }

        // Runs before the switch to Dispatchers.IO and outside the try, so an exception here
        // escapes doWork and the reminder stays on.
        RenewalNotifier.postNotification(
            id = prescriptionId,
            context = applicationContext,
            prescriptionName = prescriptionName,
            prescriptionType = prescriptionType,
            lensType = lensType
        )
        AppLogger.debug("debug quinn ReminderWorker posted notification for: $prescriptionName (ID: $prescriptionId)")

        // The block's Result becomes the return value of doWork.
        return withContext(Dispatchers.IO) {
            try {
                when (prescriptionType) {
                    "EYEGLASSES" -> {
                        eyeglassesRepository.updateReminder(
                            id = prescriptionId,
                            renewalReminderSelected = false,
                            renewalReminderDate = null
                        )
                    }
                    "CONTACTS" -> {
                        contactsRepository.updateReminder(
                            id = prescriptionId,
                            renewalReminderSelected = false,
                            renewalReminderDate = null
                        )
                    }
                    else -> {
                        // Falls through to success, so the work completes without clearing any
                        // reminder.
                        AppLogger.warn("debug quinn Unknown prescription type in ReminderWorker for updateRenewalReminder.")
                    }
                }
                AppLogger.debug("debug quinn Renewal reminder status updated for ID: $prescriptionId, Type: $prescriptionType")
                Result.success()
            } catch (e: Exception) {
                AppLogger.error(e, "debug quinn Error updating renewal reminder status for ID: $prescriptionId, Type: $prescriptionType")
                // By this point the notification has already been posted, so it remains while the
                // reminder stays on.
                Result.failure()
            }
        }
    }
}
