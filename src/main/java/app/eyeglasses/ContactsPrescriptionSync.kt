/*
 * Stores contact-lens prescriptions through the DAO and keeps their renewal reminder notifications
 * in line with them. syncContactsPrescription is the main path: a positive id updates the stored
 * row and lets updateReminders compare the old and new reminder flag and date. Any other id
 * inserts the prescription, passes the generated id to mainDataStore.deleteById, schedules a
 * reminder when one is wanted and tracks success. Failures other than coroutine cancellation are
 * logged, tracked and returned as Result.Error. Both notification helpers do nothing for ids of
 * zero or below.
 */
package app.eyeglasses

import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.PrescriptionInfo
import app.datastore.MainDataStore
import logging.AppLogger
import app.prescription.Result
import app.prescription.dao.ContactsPrescriptionDao
import app.prescription.reminder.CancelNotificationInput
import app.prescription.reminder.CancelNotificationUseCase
import app.prescription.reminder.ScheduleNotificationInput
import app.prescription.reminder.ScheduleNotificationUseCase
import tracking.EyeLogTrackingService
import app.prescription.PrescriptionType
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactsPrescriptionSync @Inject constructor(
        private val mainDataStore: MainDataStore,
        private val mimeRaTrackingService: EyeLogTrackingService,
        private val scheduleNotificationUseCase: ScheduleNotificationUseCase,
        private val cancelNotificationUseCase: CancelNotificationUseCase,
        private val contactsPrescriptionsDao: ContactsPrescriptionDao
) : ContactsSyncPort {

    /**
     * Cancels the reminder keyed by the CONTACTS type, name, id and lens type.
     */
    private suspend fun cancelContactsNotification(id: Long, name: String, lenses: String) {
        if(id > 0) {
            cancelNotificationUseCase.execute(
                CancelNotificationInput(
                prescriptionType = "CONTACTS",
                name = name,
                prescriptionId = id,
                lensType = lenses,
            )
            )
        }
    }
    /**
     * Removes only the DAO rows; no notification is cancelled here.
     */
    override suspend fun delete(ids: List<Long>) {
        contactsPrescriptionsDao.deleteByIds(ids)
    }

    private suspend fun scheduleContactsNotification(
        date: String,
        name: String,
        id: Long,
        lenses: String
    ) {
        if (id > 0) {
            // The pattern expects a short month name, day and four-digit year, read in the default
            // locale. Text in any other form throws a DateTimeParseException, which
            // syncContactsPrescription turns into Result.Error.
            val renewalDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("MMM d, yyyy"))

            scheduleNotificationUseCase.execute(
                ScheduleNotificationInput(
                date = renewalDate,
                name = name,
                    prescriptionType = "CONTACTS",
                    prescriptionId = id,
            lensType = lenses,
            )
            )
        }
    }

    /**
     * Covers three transitions: off to on schedules, on to on with a changed date reschedules, and
     * on to off cancels. Off to off, or on with the same date, leaves notifications untouched.
     */
    private suspend fun updateReminders(
        oldSelected: Boolean,
        newSelected: Boolean,
        oldDate: String?,
        newDate: String?,
        name: String,
        id: Long,
        lenses: String
    ) {
        if(!oldSelected && newSelected) { // reminder was off and is now on
            if(newDate != null) { // NEW DATE IS NOT NULL, SO JUST SCHEDULE
                scheduleContactsNotification(newDate, name, id, lenses)
            }
        }
        else if(oldSelected && newSelected && oldDate != newDate){ // reminder stays on but the date changed: cancel, then reschedule
            cancelContactsNotification(id, name, lenses)
            // When the new date is null, the old reminder stays cancelled and nothing replaces it.
            if(newDate != null) {
                scheduleContactsNotification(newDate, name, id, lenses)
            }
        }
        else if (oldSelected && !newSelected) {
            cancelContactsNotification(id, name, lenses);
        }
    }

    /**
     * These casts throw ClassCastException for any other PrescriptionInfo type, which the catch in
     * syncContactsPrescription reports as a failure.
     */
    suspend fun insertContactsPrescription(prescription: PrescriptionInfo) = contactsPrescriptionsDao.insert(prescription as ContactsPrescription)
    suspend fun updateContactsPrescription(prescription: PrescriptionInfo) { contactsPrescriptionsDao.update(prescription as ContactsPrescription) }
    suspend fun deleteContactsPrescription(prescription: PrescriptionInfo) { contactsPrescriptionsDao.delete(prescription as ContactsPrescription) }

    suspend fun syncContactsPrescription(
        id: Long,
        oldPrescription: PrescriptionInfo,
        newPrescription: PrescriptionInfo
    ): Result<Long> {
        return try {
            // A positive id marks an existing row; zero or a negative id sends the prescription
            // down the insert path.
            if(id > 0) {
                updateContactsPrescription(newPrescription)

                // Name, lens type and id come from the new prescription, so cancel and schedule
                // requests use the updated values.
                updateReminders(oldPrescription.renewalReminderSelected, newPrescription.renewalReminderSelected, oldPrescription.renewalReminderDate, newPrescription.renewalReminderDate, newPrescription.prescriptionName, id, newPrescription.lensesType )

                Result.Success(id)

            } else {
                //inserting to CONTACTS DATABASE... to receive ID to insert as notifications requires ID
                val mimeRaId = insertContactsPrescription(newPrescription);
                deleteMimeRaById(mimeRaId) // deleting in MIMERA DATABASE

                val reminderDate = newPrescription.renewalReminderDate
                // A reminder is scheduled only when the flag is on and a date is present.
                if(reminderDate != null && newPrescription.renewalReminderSelected) {
                    scheduleContactsNotification(reminderDate, newPrescription.prescriptionName, mimeRaId, newPrescription.lensesType)
                }
                mimeRaTrackingService.trackSuccess(PrescriptionType.CONTACTS, newPrescription.lensesType, )
                Result.Success(mimeRaId)
            }

        }catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation working instead of reporting it as a failed
            // sync.
            if (e is CancellationException) throw e
            AppLogger.error(e, "Error processing contacts prescription")
            mimeRaTrackingService.logError("Error processing contacts prescription: ${e.message}")
            mimeRaTrackingService.trackFailure(PrescriptionType.CONTACTS,  newPrescription.lensesType )
            // Throwables that are not Exceptions are wrapped in RuntimeException, since
            // Result.Error takes an Exception.
            Result.Error(e as? Exception ?: RuntimeException(e))
        }
    }

    //MIMERA PRESCRIPTION
    suspend fun deleteMimeRaById(id: Long) { mainDataStore.deleteById(id) }

    //CONTACTS PRESCRIPTION
    fun observeAllContactsPrescriptions() = contactsPrescriptionsDao.getAll()
    fun observeContactsPrescriptionsById(id: Long) = contactsPrescriptionsDao.getById(id)
    /**
     * Writes only the flag and date; scheduling or cancelling notifications is left to the caller.
     */
    suspend fun updateReminder(id: Long, renewalReminderSelected: Boolean, renewalReminderDate: String?) { contactsPrescriptionsDao.updateReminder(id, renewalReminderSelected, renewalReminderDate) }

    fun observePrescriptionCounter() = mainDataStore.observeCounter()
}
