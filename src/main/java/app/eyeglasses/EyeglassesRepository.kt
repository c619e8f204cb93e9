/*
 * Coordinates eyeglasses prescriptions between the local DAO, the main data store, a remote
 * source, analytics tracking and renewal notifications. savePrescription is the main path. It
 * inserts or updates through the DAO, then schedules or cancels reminders by comparing the old and
 * new reminder settings. Any failure is logged, tracked and returned as Result.Error. The other
 * methods mostly hand a single call to the DAO or the data store.
 */
package app.eyeglasses

import app.datastore.MainDataStore
import app.remote.EyeglassesRemoteDataSource
import tracking.EyeLogTrackingService
import app.contacts.prescription.EyeglassesPrescription
import app.contacts.prescription.PrescriptionInfo
import app.prescription.Result
import app.prescription.dao.EyeglassesPrescriptionDao
import app.prescription.reminder.CancelNotificationInput
import app.prescription.reminder.CancelNotificationUseCase
import app.prescription.reminder.ScheduleNotificationInput
import app.prescription.reminder.ScheduleNotificationUseCase
import app.prescription.PrescriptionType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Singleton
class EyeglassesRepository @Inject constructor(
    private val mainDataStore: MainDataStore,
    private val eyeglassesPrescriptionsDao: EyeglassesPrescriptionDao,
    private val eyeglassesRemoteDataSource: EyeglassesRemoteDataSource,
    private val mimeRaTrackingService: EyeLogTrackingService,
    private val scheduleNotificationUseCase: ScheduleNotificationUseCase,
    private val cancelNotificationUseCase: CancelNotificationUseCase
) : ContactsSyncPort {

    override suspend fun delete(ids: List<Long>) {
        eyeglassesPrescriptionsDao.deleteByIds(ids)
    }

    suspend fun insertPrescription(prescription: PrescriptionInfo): Long {
        // The cast throws ClassCastException for any PrescriptionInfo that is not an
        // EyeglassesPrescription. The returned id is what savePrescription uses for reminders.
        return eyeglassesPrescriptionsDao.insert(prescription as EyeglassesPrescription)
    }

    suspend fun updatePrescription(prescription: PrescriptionInfo) {
        eyeglassesPrescriptionsDao.update(prescription as EyeglassesPrescription)
    }

    fun getPrescriptionsFlow(): Flow<List<EyeglassesPrescription>> {
        return eyeglassesPrescriptionsDao.getAll()
    }

    fun observeLatestPrescriptions(): Flow<List<EyeglassesPrescription>?> {
        return mainDataStore.observeLatest()
    }

    fun getPrescriptionFlow(id: Long): Flow<EyeglassesPrescription?> {
        return eyeglassesPrescriptionsDao.getById(id)
    }

    suspend fun savePrescription(
        id: Long,
        oldPrescription: PrescriptionInfo,
        newPrescription: PrescriptionInfo
    ): Result<Long> {
        return try {
            // A positive id marks an existing row to update; zero or a negative value means a new
            // prescription to insert.
            if (id > 0L) {
                updatePrescription(newPrescription)
                // Reminders are reconciled against the old values, keyed by the existing id.
                updateReminders(
                    wasSelected = oldPrescription.renewalReminderSelected,
                    isSelected = newPrescription.renewalReminderSelected,
                    oldDate = oldPrescription.renewalReminderDate,
                    newDate = newPrescription.renewalReminderDate,
                    newEntityId = id,
                    prescriptionName = newPrescription.prescriptionName,
                    prescriptionType = newPrescription.lensesType
                )
                Result.Success(id)
            } else {
                // The generated id, not the id passed in, is used for the reminder and returned.
                val newId = insertPrescription(newPrescription)
                // Removes the main data store entry that has the newly generated id.
                deleteLocalPrescription(newId)
                val renewalDate = newPrescription.renewalReminderDate
                // Both conditions must hold, so a selected reminder with no date schedules
                // nothing.
                if (renewalDate != null && newPrescription.renewalReminderSelected) {
                    scheduleRenewalNotification(
                        date = renewalDate,
                        entityId = newId,
                        prescriptionName = newPrescription.prescriptionName,
                        prescriptionType = newPrescription.lensesType
                    )
                }
                mimeRaTrackingService.trackSave(
                    PrescriptionType.EYEGLASSES,
                    newPrescription.prescriptionName
                )
                Result.Success(newId)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that coroutine cancellation propagates instead of being
            // reported as a failed save.
            if (e is CancellationException) throw e
            Timber.e(e, "Error processing eyeglasses prescription")
            mimeRaTrackingService.trackError("Error processing eyeglasses prescription: ${e.message}")
            mimeRaTrackingService.trackFailure(PrescriptionType.EYEGLASSES, newPrescription.lensesType)
            // Result.Error takes an Exception, so any other Throwable, such as an Error, is
            // wrapped in a RuntimeException.
            Result.Error(e as? Exception ?: RuntimeException(e))
        }
    }

    suspend fun clearForAccount(accountId: String) {
        // take(1) ends collection after the first emitted list; without it, collect would keep
        // suspending for as long as the flow emits. Each prescription in that snapshot is removed
        // remotely for the account, one at a time.
        eyeglassesPrescriptionsDao.getAll().take(1).collect { prescriptions ->
            prescriptions.forEach { prescription ->
                eyeglassesRemoteDataSource.removePrescription(accountId, prescription)
            }
        }
    }

    suspend fun deletePrescription(prescription: PrescriptionInfo) {
        eyeglassesPrescriptionsDao.delete(prescription as EyeglassesPrescription)
    }

    suspend fun deleteLocalPrescription(id: Long) {
        mainDataStore.deleteById(id)
    }

    suspend fun updateReminder(id: Long, renewalReminderSelected: Boolean, renewalReminderDate: String?) {
        eyeglassesPrescriptionsDao.updateReminder(id, renewalReminderSelected, renewalReminderDate)
    }

    private suspend fun updateReminders(
        wasSelected: Boolean,
        isSelected: Boolean,
        oldDate: String?,
        newDate: String?,
        newEntityId: Long,
        prescriptionName: String,
        prescriptionType: String
    ) {
        // Off to on schedules a reminder. On to on with a changed date cancels and then
        // reschedules. On to off cancels. Both off, or on with an equal date, matches no branch
        // and leaves notifications untouched; for example, wasSelected=true, isSelected=true and
        // oldDate equal to newDate does nothing.
        when {
            !wasSelected && isSelected ->
                if (newDate != null) scheduleRenewalNotification(
                    newDate,
                    newEntityId,
                    prescriptionName,
                    prescriptionType
                )

            wasSelected && isSelected && oldDate != newDate -> {
                // Cancelling first clears the notification for the old date before the new date is
                // scheduled.
                cancelReminder(newEntityId, prescriptionName, prescriptionType)
                if (newDate != null) scheduleRenewalNotification(
                    newDate,
                    newEntityId,
                    prescriptionName,
                    prescriptionType
                )
            }

            wasSelected && !isSelected ->
                cancelReminder(newEntityId, prescriptionName, prescriptionType)
        }
    }

    private suspend fun cancelReminder(
        entityId: Long,
        prescriptionName: String,
        prescriptionType: String
    ) {
        // Non-positive ids are skipped, so no notification is cancelled for an unsaved
        // prescription.
        if (entityId > 0) {
            cancelNotificationUseCase.execute(
                CancelNotificationInput(
                    prescriptionType = "EYEGLASSES",
                    name = prescriptionName,
                    prescriptionId = entityId,
                    lensType = prescriptionType
                )
            )
        }
    }

    private suspend fun scheduleRenewalNotification(
        date: String,
        entityId: Long,
        prescriptionName: String,
        prescriptionType: String
    ) {
        Timber.d("debug robin scheduleRenewalNotification")
        if (entityId > 0) {
            // The date string must match this pattern, with the month abbreviation in the default
            // locale. Otherwise LocalDate.parse throws DateTimeParseException, which
            // savePrescription catches and returns as Result.Error.
            val formatter = DateTimeFormatter.ofPattern("MMM d, yyyy")
            val parsedDate = LocalDate.parse(date, formatter)

            // The type is always passed as the literal "EYEGLASSES", while lensType carries the
            // prescription's lensesType.
            scheduleNotificationUseCase.execute(
                ScheduleNotificationInput(
                    date = parsedDate,
                    name = prescriptionName,
                    prescriptionType = "EYEGLASSES",
                    prescriptionId = entityId,
                    lensType = prescriptionType,
                )
            )
        }
    }
}
