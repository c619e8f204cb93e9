/*
 * Drives the home screen of MainActivity under Robolectric. It covers listing per tab, search, the
 * filter dialog, multi-select delete, the premium entry and the drawer's outgoing intents. Rows
 * are inserted through the repositories, and tests wait on the list rather than on the save.
 * Checks for a missing row use isShown, because fetching nodes returns an empty list where an
 * assertion would throw.
 */
package com.telrivan.mimera.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.RepositoryEntryPoint
import androidx.work.WorkInfo
import androidx.work.WorkManager
import entrypoint.EntryPointResolver
import notification.NotificationScheduler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repositories = EntryPointResolver.resolveEntryPoint(ApplicationProvider.getApplicationContext(), RepositoryEntryPoint::class.java)

    /**
     * Builds a row with a fixed right sphere of -1.25, and a non-null reminder turns the renewal
     * reminder on with that date. Returns the new id.
     */
    private fun saveGlasses(name: String, lensesType: String = "Distance", date: String = "Jan 05, 2026", reminder: String? = null): Long {
        val new = EyeglassesPrescription(prescriptionName = name, lensesType = lensesType, prescriptionDate = date, sphereRight = "-1.25",
            renewalReminderSelected = reminder != null, renewalReminderDate = reminder)
        return runBlocking { (repositories.eyeglassesRepository.savePrescription(0, new, new) as app.prescription.Result.Success).data }
    }

    private fun isShown(name: String) = rule.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty()

    private fun openFilter() = rule.onNode(hasContentDescription("Filter Applied Icon") and hasClickAction()).performClick()

    @Test
    fun appStartsOnHomeAndOpensASavedPrescription() {
        saveGlasses("Office pair")
        rule.waitFor("Office pair")
        rule.onNodeWithText("Office pair").performClick()
        // The row's right sphere, shown on its detail screen.
        rule.waitFor("-1.25")
    }

    @Test
    fun eachTabListsItsOwnPrescriptions() {
        saveGlasses("Office pair")
        runBlocking { repositories.contactsRepository.insertContactsPrescription(ContactsPrescription(prescriptionName = "Monthly", lensesType = "Toric (Astigmatism)")) }
        rule.waitFor("Office pair")
        // Glasses rows and contact rows are listed on separate tabs.
        assertEquals(false, isShown("Monthly"))

        rule.onNodeWithText("Contact lenses").performClick()
        rule.waitFor("Monthly")
        assertEquals(false, isShown("Office pair"))
    }

    @Test
    fun searchNarrowsTheList() {
        listOf("Office pair", "Sunglasses").forEach { saveGlasses(it) }
        rule.waitFor("Sunglasses")

        // The lowercase query still keeps "Office pair", so matching ignores case; the IME action
        // submits the query.
        rule.onNode(hasSetTextAction()).performTextInput("office")
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.settleUntil { !isShown("Sunglasses") }
        rule.onNodeWithText("Office pair").assertExists()
    }

    @Test
    fun theFilterNarrowsByDateAndLensTypeAndClearingRestores() {
        saveGlasses("Office pair", "Distance", "Jan 05, 2026")
        saveGlasses("Book pair", "Reading", "Feb 10, 2026")
        rule.waitFor("Book pair")

        openFilter()
        // The digits fill the mm/dd/yyyy field as 01/05/2026, which is the date of "Office pair"
        // only.
        rule.onNode(hasText("mm/dd/yyyy") and hasSetTextAction()).performTextInput("01052026")
        rule.click("ยืนยัน")
        rule.settleUntil { !isShown("Book pair") }
        rule.onNodeWithText("Office pair").assertExists()

        openFilter()
        // Clicking this label before picking Reading removes the date filter; otherwise "Book
        // pair" would stay hidden as well.
        rule.click("ล้าง")
        // hasAnyAncestor(isDialog()) limits the match to the filter dialog's Reading option.
        rule.onNode(hasText("Reading") and hasAnyAncestor(isDialog())).performClick()
        rule.click("ยืนยัน")
        rule.settleUntil { !isShown("Office pair") }
        rule.onNodeWithText("Book pair").assertExists()

        openFilter()
        rule.click("ล้าง")
        // Clearing and then closing with Close brings both rows back.
        rule.onNode(hasContentDescription("Close")).performClick()
        rule.settleUntil { isShown("Office pair") && isShown("Book pair") }
    }

    @Test
    fun twoSelectedByLongPressAreDeletedAfterConfirmingWithTheirReminders() {
        // A far-future reminder date gives this row a scheduled job, whose state is checked after
        // the delete.
        val withReminder = saveGlasses("Office pair", reminder = "Jan 05, 2099")
        listOf("Sunglasses", "Book pair").forEach { saveGlasses(it) }
        rule.waitFor("Book pair")
        // Each name is scrolled into view first, then long-pressed to add it to the selection.
        listOf("Office pair", "Sunglasses").forEach {
            rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(it))
            rule.onNodeWithText(it).performTouchInput { longClick() }
        }
        // The toolbar's Delete icon opens the confirmation, and its Delete button removes both
        // rows.
        rule.onNode(hasContentDescription("Delete")).performClick()
        rule.click("Delete")

        rule.settleUntil { runBlocking { repositories.eyeglassesRepository.getPrescriptionsFlow().first() }.map { it.prescriptionName } == listOf("Book pair") }
        val work = WorkManager.getInstance(rule.activity).getWorkInfosForUniqueWork(NotificationScheduler.workName("EYEGLASSES", withReminder)).get()
        // Deleting the row cancels its reminder's unique work.
        assertEquals(WorkInfo.State.CANCELLED, work.single().state)
    }

    @Test
    fun goPremiumOpensThePremiumScreenAtContactConversion() {
        rule.onNodeWithText("Go Premium").performClick()
        rule.waitFor("Convert to contact lenses")
        rule.onNodeWithText("Buy premium").assertExists()
        rule.onNodeWithText("Unlock all features").assertExists()
    }

    @Test
    fun theDrawerItemsStartTheirIntents() {
        val started = shadowOf(rule.activity)
        // The OnClick semantics action runs the item's click handler without a touch, so the
        // drawer need not be open.
        rule.onNodeWithText("Share app").performSemanticsAction(SemanticsActions.OnClick)
        // The share item starts an intent that carries the ACTION_SEND intent in EXTRA_INTENT, as
        // a chooser does.
        @Suppress("DEPRECATION") val shared = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)

        rule.onNodeWithText("Send feedback").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("mailto", started.nextStartedActivity.data!!.scheme)

        rule.onNodeWithText("Rate us").performSemanticsAction(SemanticsActions.OnClick)
        // The rating link is a market URI carrying the app's package id.
        assertEquals("market://details?id=com.telrivan.mimera", started.nextStartedActivity.dataString)

        // With no mail app installed, feedback opens nothing and the app goes on.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithText("Send feedback").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(null, started.nextStartedActivity)
        rule.onNodeWithText("Rate us").assertExists()
    }
}
