/*
 * Runs the prescription use cases, the reminder worker and the alarm receiver against the
 * Robolectric application context, with a tracking service that only writes to the log. The
 * conversion tests check rounded powers, PD choice, lens type and flags. The reminder tests
 * schedule and cancel unique WorkManager work, then drive both paths by which a due reminder posts
 * a notification and clears the stored reminder.
 */
package app.prescription

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.convert.ConvertPrescriptionToComputerUseCase
import app.prescription.convert.ConvertPrescriptionToComputerUseCaseInput
import app.prescription.convert.ConvertPrescriptionToContactsUseCase
import app.prescription.convert.ConvertPrescriptionToContactsUseCaseInput
import app.prescription.convert.ConvertPrescriptionToDistanceUseCase
import app.prescription.convert.ConvertPrescriptionToDistanceUseCaseInput
import app.prescription.convert.ConvertPrescriptionToReadingUseCase
import app.prescription.convert.ConvertPrescriptionToReadingUseCaseInput
import app.prescription.model.EyeSide
import app.prescription.model.PdType
import app.prescription.reminder.CancelNotificationInput
import app.prescription.reminder.CancelNotificationUseCase
import app.prescription.reminder.FormatContactsPrescriptionUseCase
import app.prescription.reminder.FormatEyeglassesPrescriptionUseCase
import app.prescription.reminder.ScheduleNotificationInput
import app.prescription.reminder.ScheduleNotificationUseCase
import com.telrivan.mimera.utils.renewalnotification.AlarmReceiver
import com.telrivan.mimera.utils.renewalnotification.ReminderWorker
import entrypoint.EntryPointResolver
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notification.NotificationScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tracking.EyeLogTrackingService

@RunWith(RobolectricTestRunner::class)
class UseCaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val tracking = EyeLogTrackingService()
    /**
     * Shared input: distance spheres of -2.00 and -1.50, a +2.50 near add in both eyes, and a
     * single PD of 64.0 at distance and 61.0 near.
     */
    private val progressive = EyeglassesPrescription(
        prescriptionName = "Work", lensesType = "Progressive", prescriptionDate = "Mar 05, 2024",
        sphereRight = "-2.00", sphereLeft = "-1.50", cylinderRight = "-0.50", cylinderLeft = "0.00",
        axisRight = "90", axisLeft = "0", nearAddRight = "+2.50", nearAddLeft = "+2.50",
        pdSelected = true, pdType = PdType.SINGLE, nearDistancePdCheckedState = true,
        singlePdDistance = "64.0", singlePdNear = "61.0",
    )

    /**
     * Unwraps a Success and fails the test through the cast on any other result.
     */
    private fun <T> success(result: Result<T>): T = (result as Result.Success).data

    @Test
    fun contactsConversionCompensatesVertexDistance() = runBlocking {
        val useCase = ConvertPrescriptionToContactsUseCase(context)
        val glasses = EyeglassesPrescription(sphereRight = "-5.00", sphereLeft = "-5.00", cylinderRight = "-2.00", cylinderLeft = "-2.00", axisRight = "180", axisLeft = "170")
        val contacts = success(useCase.execute(ConvertPrescriptionToContactsUseCaseInput(glasses, "Lenses", "12", "12", false, null)))!!
        // With F/(1 - dF) at d = 0.012 m, -5.00 becomes about -4.72 and the -7.00 meridian about
        // -6.46, a cylinder of about -1.74. Rounded to quarter steps these are -4.75 and -1.75,
        // and the axis is kept.
        assertEquals(listOf("-4.75", "-1.75", "180"), listOf(contacts.powerRight, contacts.cylinderRight, contacts.axisRight))
        // A non-zero cylinder makes the result toric.
        assertEquals("Toric (Astigmatism)", contacts.lensesType)
        // The "12" given as the vertex distance is stored with " mm" appended.
        assertEquals("12 mm", contacts.bvdRight)

        val withAdd = success(useCase.execute(ConvertPrescriptionToContactsUseCaseInput(progressive, "Multi", "12.5", "12", true, EyeSide.Left)))!!
        // The near add carries over as the lens add, and true with EyeSide.Left marks the left eye
        // "D" and the right eye "N".
        assertEquals(listOf("+2.50", "N", "D"), listOf(withAdd.addRight, withAdd.dominantRight, withAdd.dominantLeft))
        // An add together with the fixture's cylinder gives the combined multifocal and toric
        // type.
        assertEquals("Bifocal / Multifocal & Toric", withAdd.lensesType)
        assertTrue(withAdd.prescriptionConvertedState)
    }

    /** Under a locale that writes a decimal comma, the powers are still computed and stored with a point. */
    @Test
    fun singleVisionConversionsOfAProgressivePrescription() = runBlocking {
        // The default locale is global, so it is saved here and restored in finally for the tests
        // that follow.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val reading = success(ConvertPrescriptionToReadingUseCase(context).execute(ConvertPrescriptionToReadingUseCaseInput(progressive, "Read")))!!
            // Reading adds the near add to each sphere: -2.00 + 2.50 = +0.50 and -1.50 + 2.50 =
            // +1.00, and the near PD of 61.0 becomes the single PD.
            assertEquals(listOf("+0.50", "+1.00", "61.0", "Reading"), listOf(reading.sphereRight, reading.sphereLeft, reading.singlePd, reading.lensesType))

            val distance = success(ConvertPrescriptionToDistanceUseCase(context).execute(ConvertPrescriptionToDistanceUseCaseInput(progressive, "Far")))!!
            // Distance keeps the sphere, takes the distance PD and clears the near add.
            assertEquals(listOf("-2.00", "64.0", "", "Distance"), listOf(distance.sphereRight, distance.singlePd, distance.nearAddRight, distance.lensesType))

            // No intermediate add: half the near add (1.25) is used.
            val computer = success(ConvertPrescriptionToComputerUseCase(context).execute(ConvertPrescriptionToComputerUseCaseInput(progressive, "Screen")))!!
            // -2.00 + 1.25 = -0.75 and -1.50 + 1.25 = -0.25, with the distance PD.
            assertEquals(listOf("-0.75", "-0.25", "64.0", "Computer"), listOf(computer.sphereRight, computer.sphereLeft, computer.singlePd, computer.lensesType))
            assertEquals(0L, computer.id)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun shareTextCarriesTheValuesOfEachKind() = runBlocking {
        // Each check passes the whole text as the message, so a failure prints what was produced.
        val glassesText = success(FormatEyeglassesPrescriptionUseCase(context, tracking).execute(progressive))
        assertTrue(glassesText, glassesText.contains("Name: Work"))
        assertTrue(glassesText, glassesText.contains("SPH: R (-2.00) | L (-1.50)"))
        assertTrue(glassesText, glassesText.contains("PD: Distance (64.0) | Near (61.0)"))

        val lenses = ContactsPrescription(prescriptionName = "Monthly", lensesType = "Toric (Astigmatism)", prescriptionDate = "Jan 10, 2025", powerRight = "-3.25", powerLeft = "-3.00", cylinderRight = "-0.75", cylinderLeft = "-0.75", axisRight = "90", axisLeft = "80")
        val contactsText = success(FormatContactsPrescriptionUseCase(context, tracking).execute(lenses))
        assertTrue(contactsText, contactsText.contains("Name: Monthly"))
        assertTrue(contactsText, contactsText.contains("Power: R (-3.25) | L (-3.00)"))
    }

    @Test
    fun reminderIsScheduledAsUniqueWorkAndCancelled() = runBlocking {
        // Installs the test WorkManager, which must exist before getInstance and the use case run.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val workManager = WorkManager.getInstance(context)
        // Schedules a reminder for contacts prescription 4, thirty days from today.
        ScheduleNotificationUseCase(context, tracking).execute(ScheduleNotificationInput(LocalDate.now().plusDays(30), "Daily", "CONTACTS", 4, "Toric (Astigmatism)"))
        // workName builds the unique name from kind and id; single() fails unless exactly one work
        // item has that name.
        val work = workManager.getWorkInfosForUniqueWork(NotificationScheduler.workName("CONTACTS", 4)).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // 29 days is 2,505,600,000 ms, so the check tolerates any time of day on the target date.
        assertTrue(work.initialDelayMillis > 29L * 24 * 3600 * 1000)

        CancelNotificationUseCase(context, tracking).execute(CancelNotificationInput("CONTACTS", "Daily", 4, "Toric (Astigmatism)"))
        // Cancelled unique work stays queryable with state CANCELLED, so single() still finds it.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork(NotificationScheduler.workName("CONTACTS", 4)).get().single().state)
    }

    @Test
    fun dueReminderPostsNotificationAndClearsTheFlag() = runBlocking {
        val repositories = EntryPointResolver.resolveEntryPoint(context, RepositoryEntryPoint::class.java)
        val id = repositories.eyeglassesRepository.insertPrescription(EyeglassesPrescription(prescriptionName = "Daily", renewalReminderSelected = true, renewalReminderDate = "Apr 01, 2026"))
        val worker = TestListenableWorkerBuilder<ReminderWorker>(context)
            .setInputData(workDataOf("prescriptionName" to "Daily", "prescriptionId" to id, "prescriptionType" to "EYEGLASSES", "lensType" to "Distance"))
            .build()
        // doWork is called directly with the input data above instead of going through
        // WorkManager.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        val stored = repositories.eyeglassesRepository.getPrescriptionFlow(id).first()!!
        // The worker also turns off the stored reminder and clears its date.
        assertFalse(stored.renewalReminderSelected)
        assertEquals(null, stored.renewalReminderDate)
    }

    @Test
    fun alarmReceiverPostsAndClearsFromItsExtrasAndIgnoresAnEmptyIntent() = runBlocking {
        val repositories = EntryPointResolver.resolveEntryPoint(context, RepositoryEntryPoint::class.java)
        val id = repositories.contactsRepository.insertContactsPrescription(ContactsPrescription(prescriptionName = "Monthly", renewalReminderSelected = true, renewalReminderDate = "Apr 01, 2026"))
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))

        // An intent without extras posts nothing.
        AlarmReceiver().onReceive(context, Intent())
        assertEquals(0, manager.allNotifications.size)

        // With id, kind and name as extras, the notification is posted before onReceive returns.
        AlarmReceiver().onReceive(context, Intent().putExtra("prescriptionId", id).putExtra("prescriptionType", "CONTACTS").putExtra("prescriptionName", "Monthly"))
        assertEquals(1, manager.allNotifications.size)
        var cleared = false
        // The flag is cleared after onReceive returns, so the test polls up to 50 times, 50 ms
        // apart, about 2.5 s in all.
        repeat(50) {
            if (!cleared) {
                ShadowLooper.idleMainLooper()
                cleared = !repositories.contactsRepository.observeContactsPrescriptionsById(id).first().renewalReminderSelected
                if (!cleared) Thread.sleep(50)
            }
        }
        assertTrue(cleared)
    }
}
