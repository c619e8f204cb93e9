/*
 * Checks that the billing view model's premium flag follows the enabled flag held in
 * MainDataStore, under Robolectric with no Play Billing service to talk to. One BillingManager
 * over the shared store feeds each view model. startObservers must run before anything changes,
 * and settle pumps the main looper so the collected flows can deliver.
 */
package billing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingManager
import app.datastore.MainDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tracking.EyeLogTrackingService

@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dataStore = MainDataStore(context)
    private val manager = BillingManager(context, EyeLogTrackingService(), dataStore)

    /**
     * Pumps the main looper up to 40 times with a 25 ms sleep between rounds, so it waits about
     * one second at most. It returns as soon as until holds, and with the default it always runs
     * every round.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(40) {
            ShadowLooper.idleMainLooper()
            if (until()) return
            Thread.sleep(25)
        }
    }

    /** The data store outlives the test's application, so the flag set here is put back. */
    @After
    fun unpaidAgain() = runBlocking { dataStore.setEnabled(false) }

    @Test
    fun withoutPlayBillingTheUserStaysUnpaidUntilTheStoredFlagIsSet() {
        val viewModel = BillingViewModel(manager)
        viewModel.startObservers()
        settle()
        assertFalse(viewModel.premium.value)

        // What a returned purchase leaves in the store makes the view model report premium.
        runBlocking { dataStore.setEnabled(true) }
        settle { viewModel.premium.value }
        assertTrue(viewModel.premium.value)
    }

    @Test
    fun aFailedPurchaseLeavesTheUserAsTheyAre() {
        val viewModel = BillingViewModel(manager)
        viewModel.startObservers()
        // The result goes straight to the manager's purchase listener with a null purchase list,
        // and the view model must stay unpaid afterwards.
        manager.onPurchasesUpdated(com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(6).build(), null)
        settle()
        assertFalse(viewModel.premium.value)
    }
}
