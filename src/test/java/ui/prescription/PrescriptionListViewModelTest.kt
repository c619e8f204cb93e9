/*
 * Builds a view model over a store whose delete always throws and which lists nothing, then
 * selects one prescription. It runs the delete on the main looper while the thread's
 * uncaught-exception handler is swapped for one that records what reaches it.
 */
package ui.prescription

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.EyeglassesPrescription
import app.contacts.prescription.PrescriptionInfo
import app.eyeglasses.ContactsSyncPort
import app.prescription.PrescriptionType
import app.prescription.reminder.CancelNotificationUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.EyeLogTrackingService

@RunWith(RobolectricTestRunner::class)
class PrescriptionListViewModelTest {

    /** A delete that fails is caught: the selection stays and no exception reaches the thread's handler. */
    @Test
    fun aFailedDeleteKeepsTheSelectionAndDoesNotCrash() {
        val failingStore = object : ContactsSyncPort {
            override suspend fun delete(ids: List<Long>) = throw IllegalStateException("database is closed")
        }
        val viewModel = object : PrescriptionListViewModel(failingStore, CancelNotificationUseCase(ApplicationProvider.getApplicationContext(), EyeLogTrackingService())) {
            // An empty flow keeps any prescription list from reaching the view model during the
            // test.
            override val prescriptions: Flow<List<PrescriptionInfo>> = emptyFlow()
        }
        val selected = EyeglassesPrescription(id = 3, prescriptionName = "Daily")
        viewModel.toggleSelectedPrescription(selected)

        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var uncaught: Throwable? = null
        // Anything that escapes the delete lands here instead of ending the run.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught = e }
        try {
            viewModel.deletePrescriptions(listOf(selected), PrescriptionType.EYEGLASSES)
            // Idling runs the delete work posted to the main looper before the checks.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // The handler is restored in finally, so later tests keep the usual one even when this
            // block throws.
            thread.uncaughtExceptionHandler = handler
        }
        assertNull(uncaught)
        assertEquals(listOf(selected), viewModel.uiState.selectedPrescriptions)
    }
}
