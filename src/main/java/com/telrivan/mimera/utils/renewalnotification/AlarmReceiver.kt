/*
 * Handles an alarm broadcast that carries a prescription's id, type, name and lens type in its
 * extras. It posts a renewal notification through RenewalNotifier, then clears the reminder in the
 * repository that matches the type. The repository write runs in a launched coroutine, so
 * onReceive returns before it finishes. A null context or intent, missing extras, a missing id or
 * a missing type ends handling with a logged message and no notification.
 */
package com.telrivan.mimera.utils.renewalnotification

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.AppLogger
import app.prescription.RenewalNotifier
import android.content.BroadcastReceiver
import dagger.hilt.android.AndroidEntryPoint
import app.eyeglasses.ContactsPrescriptionSync
import app.eyeglasses.EyeglassesRepository

/**
 * Posts a renewal notification for the prescription in the alarm extras, then marks that
 * prescription's renewal reminder as off.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class AlarmReceiver : Hilt_AlarmReceiver() {

    /**
     * Used only when the type extra is exactly "EYEGLASSES".
     */
    @Inject
    lateinit var eyeglassesRepository: EyeglassesRepository

    /**
     * Used only when the type extra is exactly "CONTACTS".
     */
    @Inject
    lateinit var contactsRepository: ContactsPrescriptionSync

    override fun onReceive(context: Context?, intent: Intent?) {
        // Must run first, because the Hilt base class injects the repository fields here and this
        // method reads them later.
        super.onReceive(context, intent)
        AppLogger.debug("debug quinn AlarmReceiver onReceive called (likely a legacy alarm).")

        if (context == null || intent == null) {
            AppLogger.warn("debug quinn AlarmReceiver: Null context or intent received.")
            return
        }

        if (intent.extras == null) {
            AppLogger.warn("debug quinn AlarmReceiver: Intent received with no extras.")
            return
        }

        try {
            // The null check above guarantees that extras are present at this point.
            val extras = intent.extras!!
            AppLogger.verbose("debug quinn AlarmReceiver received extras: ${intent.extras}")

            // -1L marks an absent id, and an absent type becomes "Unknown Type"; the check below
            // rejects both. A missing name or lens type only changes what reaches the notifier,
            // e.g. a bundle without "prescriptionName" is passed on as "Unknown Name".
            val prescriptionId = extras.getLong("prescriptionId", -1L)
            val lensType = extras.getString("lensType") ?: "N/A"
            val prescriptionType = extras.getString("prescriptionType") ?: "Unknown Type"
            val prescriptionName = extras.getString("prescriptionName") ?: "Unknown Name"

            if (prescriptionId == -1L || prescriptionType == "Unknown Type") {
                AppLogger.error("debug quinn AlarmReceiver: Missing critical data for legacy alarm (ID: $prescriptionId, Type: $prescriptionType).")
                return
            }

            AppLogger.debug("debug quinn AlarmReceiver processing: id = $prescriptionId, prescriptionType = $prescriptionType")

            RenewalNotifier.postNotification(
                id = prescriptionId,
                context = context.applicationContext,
                prescriptionName = prescriptionName,
                prescriptionType = prescriptionType,
                lensType = lensType
            )
            AppLogger.debug("debug quinn AlarmReceiver posted notification for legacy alarm.")

            // Runs after onReceive may already have returned, so the outer catch does not cover it
            // and the inner try/catch logs repository failures instead.
            GlobalScope.launch {
                try {
                    // Only the two exact strings update a record; any other type that passed the
                    // check above still gets a notification, but its reminder stays on.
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
                            AppLogger.warn("debug quinn Unknown prescription type for database update in AlarmReceiver.")
                        }
                    }
                    AppLogger.debug("debug quinn AlarmReceiver updated renewal reminder status for ID: $prescriptionId (legacy alarm).")
                } catch (e: Exception) {
                    AppLogger.error(e, "debug quinn Error updating database in AlarmReceiver for ID: $prescriptionId (legacy alarm).")
                }
            }
        } catch (e: Exception) {
            // Covers reading the extras and posting the notification; if posting throws, the
            // reminder is not cleared.
            AppLogger.error(e, "debug quinn AlarmReceiver encountered an unexpected exception while processing intent.")
        }
    }
}
