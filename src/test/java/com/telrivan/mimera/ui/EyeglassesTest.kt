/*
 * Drives the eyeglasses screens of MainActivity under Robolectric. It covers the two-step entry,
 * the renewal reminder, and the detail screen's edit, delete, note, recommendation, share and
 * convert actions. Rows are seeded through the eyeglasses repository and read back with stored,
 * and the contacts repository is read after a conversion. Tests that need premium or a single
 * screen replace the activity content, either with the detail screen through showDetailAsPremium
 * or with the entry steps chained by their callbacks. The rest start on the home screen.
 */
package com.telrivan.mimera.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.hilt.navigation.compose.hiltViewModel
import app.prescription.entry.EyeglassesEntryFirstScreen
import app.prescription.entry.EyeglassesEntrySecondScreen
import app.prescription.entry.viewmodel.EyeglassesEntryViewModel
import app.prescription.model.PdType
import notification.NotificationScheduler
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.RepositoryEntryPoint
import entrypoint.EntryPointResolver
import garlerix.prescriptiondetail.EyeglassesPrescriptionDetailScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EyeglassesTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repositories = EntryPointResolver.resolveEntryPoint(ApplicationProvider.getApplicationContext(), RepositoryEntryPoint::class.java)
    /**
     * Seed row: a progressive pair with an ADD of +2.00 on both eyes. Converting it to reading
     * glasses is expected to give each sphere plus its ADD: -5.00 + 2.00 = -3.00 and -4.50 + 2.00
     * = -2.50.
     */
    private val progressive = EyeglassesPrescription(
        prescriptionName = "Office pair", lensesType = "Progressive", prescriptionDate = "Jan 05, 2026",
        sphereRight = "-5.00", sphereLeft = "-4.50", cylinderRight = "0.00", cylinderLeft = "-0.50",
        axisRight = "0", axisLeft = "90", nearAddRight = "+2.00", nearAddLeft = "+2.00",
    )

    /**
     * Saves a new row with id 0, passing the prescription as both arguments, and returns the new
     * id. Any result other than Success makes the cast throw and fails the test.
     */
    private fun save(prescription: EyeglassesPrescription = progressive): Long = runBlocking {
        (repositories.eyeglassesRepository.savePrescription(0, prescription, prescription) as app.prescription.Result.Success).data
    }

    private fun stored() = runBlocking { repositories.eyeglassesRepository.getPrescriptionsFlow().first() }

    /**
     * Sets the detail screen as the whole activity content with premium on. onHome runs when the
     * screen navigates to the home contacts screen, which the conversion test waits for.
     */
    private fun showDetailAsPremium(id: Long, onHome: () -> Unit = {}) = rule.runOnUiThread {
        rule.activity.setContent {
            EyeglassesPrescriptionDetailScreen(
                isPremium = true, prescriptionId = id, navigateToEntryScreen = {}, onBackClick = {},
                navigateToPremiumScreen = {}, navigateToHomeContactsScreen = { onHome() },
            )
        }
    }

    /** With only SPH and ADD picked, the unset cells are saved as zeros, so the conversion reads them. */
    @Test
    fun aProgressivePrescriptionEnteredInTwoStepsIsSavedShownAndConverted() {
        rule.click("Add")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).performTextInput("Reading pair")
        // Opens the date picker, picks the day whose label contains " 10, " and confirms; the
        // stored date is later checked for the same text.
        rule.onNode(hasText("Prescription date") and hasClickAction()).performClick()
        rule.onNode(hasText(" 10, ", substring = true) and hasClickAction()).performClick()
        rule.onNode(hasText("OK") and hasClickAction()).performClick()
        rule.click("Progressive")
        rule.click("NEXT")

        rule.waitFor("Near ADD")
        // The CYL title stands over the cylinder pickers (the fifth empty cell, after SPH and ADD).
        val cylinderTitle = rule.onNodeWithText("CYL").fetchSemanticsNode().let { it.positionInRoot.x + it.size.width / 2 }
        val cylinderCell = rule.onAllNodesWithText("—")[4].fetchSemanticsNode()
        // The centre minus the cell's left edge falls between 0 and the cell's width only when the
        // title sits over that cell.
        assertTrue(cylinderTitle - cylinderCell.positionInRoot.x in 0f..cylinderCell.size.width.toFloat())
        // Index 0 is the right sphere and index 1 the right ADD; every other cell is left
        // unpicked.
        rule.pick(rule.onAllNodesWithText("—")[0], "sphere_list", "-6.00")
        rule.pick(rule.onAllNodesWithText("—")[1], "add_list", "+1.50")
        rule.click("SAVE")

        rule.waitFor("Prescription date")
        rule.onNodeWithText("-6.00").assertExists()
        val saved = stored().single()
        // Unpicked cells come back as "0.00", and the axis as "0", rather than empty.
        assertEquals(listOf("Reading pair", "Progressive", "-6.00", "0.00", "0.00", "0", "+1.50"),
            listOf(saved.prescriptionName, saved.lensesType, saved.sphereRight, saved.sphereLeft, saved.cylinderRight, saved.axisRight, saved.nearAddRight))
        assertTrue(saved.prescriptionDate, saved.prescriptionDate.contains(" 10, "))

        var home = false
        showDetailAsPremium(saved.id) { home = true }
        rule.waitFor("Reading pair")
        // Matching in the unmerged tree finds the label even where its semantics are merged into a
        // parent.
        rule.onNodeWithText("Convert", useUnmergedTree = true).performClick()
        rule.click("Contact lenses")
        rule.click("Continue")
        rule.onNode(hasText("Brand") and hasSetTextAction()).performTextInput("Monthly")
        rule.click("OKAY")

        // Converting to contacts with the brand "Monthly" stores a contacts row and then calls the
        // home-contacts callback. The ADD carries over as +1.50.
        rule.settleUntil { home }
        val contacts = runBlocking { repositories.contactsRepository.observeAllContactsPrescriptions().first() }.single()
        assertEquals(listOf("Monthly", "-5.50", "+1.50"), listOf(contacts.prescriptionName, contacts.powerRight, contacts.addRight))
    }

    @Test
    fun prismThroughItsSheetAndADualPdAreSavedAndShownRightFirst() {
        rule.click("Add")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).performTextInput("Far pair")
        rule.click("Distance")
        rule.click("NEXT")
        rule.waitFor("Prism")

        // The first "Yes" turns prism on. The step passed to pick chooses Out after 1.00, which is
        // stored as "1.00 Out".
        rule.onAllNodesWithText("Yes")[0].scrolledTo().performClick()
        rule.pick(rule.onAllNodesWithText("—")[4], "prism_list", "1.00") { rule.onNodeWithText("Out").performClick() }
        // The second "Yes" turns PD on. DUAL gives one picker per eye, and index 7 reaches the
        // right one and then the left one.
        rule.onAllNodesWithText("Yes")[1].scrolledTo().performClick()
        rule.click("DUAL")
        rule.pick(rule.onAllNodesWithText("—")[7], "dual_pd_list", "32.0")
        rule.pick(rule.onAllNodesWithText("—")[7], "dual_pd_list", "31.0")
        rule.click("SAVE")

        // SAVE disappearing marks that step two has been left.
        rule.settleUntil { rule.onAllNodesWithText("SAVE").fetchSemanticsNodes().isEmpty() }
        rule.waitFor("Far pair") // the detail screen has loaded the saved row
        // performScrollToNode fails when no node matches, so each scroll also checks that the
        // value is on the detail screen.
        listOf("1.00 Out", "32.0 / 31.0").forEach { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(it, substring = true)) }
        val saved = stored().single()
        assertEquals(listOf(true, "1.00 Out", "32.0", "31.0"), listOf(saved.prismSelected, saved.prismHorRight, saved.dualPdRight, saved.dualPdLeft))
    }

    @Test
    fun theRenewalReminderSendsAnUnpaidUserToItsPremiumPage() {
        rule.click("Add")
        // The toggle on step one is the renewal-reminder switch; without premium it leads to the
        // premium page for reminders.
        rule.onNode(isToggleable()).scrolledTo().performClick()
        rule.waitFor("Renewal reminders")
        rule.onNodeWithText("Buy premium").assertExists()
    }

    /** Both entry steps with premium handed in; the activity keeps one entry view model for both. */
    @Test
    fun aPremiumUsersRenewalReminderIsSavedAndScheduled() {
        var savedId = 0L
        var navigations = 0
        rule.runOnUiThread {
            rule.activity.setContent {
                // The first argument true hands premium in, so the switch turns the reminder on
                // instead of showing the premium page.
                EyeglassesEntryFirstScreen(true, 0, hiltViewModel(), {}, {}) {
                    rule.activity.setContent { EyeglassesEntrySecondScreen(hiltViewModel(), {}) { savedId = it; navigations++ } }
                }
            }
        }
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).performTextInput("Daily pair")
        rule.click("Distance")
        rule.onNode(isToggleable()).scrolledTo().performClick()
        rule.onNode(hasText("Renewal reminder") and hasClickAction()).scrolledTo().performClick()
        // Moves the picker one month ahead, picks the day containing " 15, ", then confirms.
        rule.onNode(hasContentDescription("Change to next month")).performClick()
        rule.onNode(hasText(" 15, ", substring = true) and hasClickAction()).performClick()
        rule.onNode(hasText("OK") and hasClickAction()).performClick()
        rule.click("NEXT")
        rule.click("SAVE")

        rule.settleUntil { savedId != 0L }
        val saved = stored().single()
        assertTrue(saved.renewalReminderSelected && saved.renewalReminderDate!!.contains(" 15, "))
        // workName keys the unique work on the prescription type and id, so exactly one job is
        // expected and it must still be waiting.
        val work = WorkManager.getInstance(rule.activity).getWorkInfosForUniqueWork(NotificationScheduler.workName("EYEGLASSES", savedId)).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        // The saved screen navigates once, however often it recomposes after.
        rule.onAllNodesWithText("—")[0].scrolledTo().performClick()
        rule.waitForIdle()
        assertEquals(1, navigations)
    }

    /** Step 2 follows a prescription that loads after it is shown, its near and distance PD and its note included. */
    @Test
    fun stepTwoShowsTheNearAndDistancePdOfAPrescriptionLoadedAfterIt() {
        // A single PD with both near and distance values and a note: the fields step two must show
        // once the row loads.
        val id = save(progressive.copy(pdSelected = true, pdType = PdType.SINGLE, nearDistancePdCheckedState = true, singlePdDistance = "64.0", singlePdNear = "61.0", note = "Anti-glare"))
        lateinit var viewModel: EyeglassesEntryViewModel
        rule.runOnUiThread { rule.activity.setContent { EyeglassesEntrySecondScreen(hiltViewModel<EyeglassesEntryViewModel>().also { viewModel = it }, {}) {} } }
        rule.waitForIdle()
        // Loading only after step two is composed and idle checks that the screen follows later
        // state, not just what it read on first composition.
        rule.runOnUiThread { viewModel.loadPrescription(id) }
        rule.waitFor("61.0")
        rule.waitFor("Anti-glare")
    }

    @Test
    fun stepOneRefusesAnEmptyName() {
        rule.click("Add")
        rule.click("NEXT")
        rule.onNodeWithText("Enter a name", substring = true).assertExists()
    }

    @Test
    fun editingFromTheDetailScreenChangesTheStoredRow() {
        val id = save()
        rule.openFromHome("Office pair")
        rule.onNodeWithText("90").assertExists() // the left axis, shown for a progressive lens
        rule.topBarIcon(2).performClick()
        rule.waitFor("Office pair")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).run { performTextClearance(); performTextInput("Work pair") }
        rule.click("NEXT")
        rule.click("SAVE")

        rule.waitFor("Work pair")
        val saved = stored().single()
        // The same id and an untouched right sphere show that the row was updated, not added.
        assertEquals(listOf(id, "Work pair", "-5.00"), listOf(saved.id, saved.prescriptionName, saved.sphereRight))
    }

    @Test
    fun deleteAfterConfirmingRemovesIt() {
        save()
        rule.openFromHome("Office pair")
        rule.topBarIcon(3).performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.settleUntil { stored().isEmpty() }
    }

    @Test
    fun aNoteAndARecommendationAreStored() {
        save()
        rule.openFromHome("Office pair")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("+"))
        // The first "+" is the recommendations' add button, and picking Anti-Reflective leaves the
        // dialog open.
        rule.onAllNodes(hasText("+") and hasClickAction())[0].performClick()
        rule.onNodeWithText("Anti-Reflective").performClick()
        // A change to the row recomposes the screen under the open dialog; the pick is kept.
        runBlocking { repositories.eyeglassesRepository.updatePrescription(stored().single().copy(prescribedBy = "Dr. Lee")) }
        // Scrolls to the top to see the outside change, then back down to the dialog's OK.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.waitFor("Dr. Lee")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("+"))
        rule.onNodeWithText("OK").performClick()
        rule.settleUntil { stored().single().recommendations == listOf("Anti-Reflective") }
        rule.waitFor("Anti-Reflective") // shown in place of the recommendations' add button

        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("+"))
        // With a recommendation stored, the first "+" left is the note's add button.
        rule.onAllNodes(hasText("+") and hasClickAction())[0].performClick()
        rule.onNode(hasText("Notes") and hasSetTextAction()).performTextInput("Wear for screens")
        rule.onNodeWithText("Save").performClick()
        rule.settleUntil { stored().single().note == "Wear for screens" }
    }

    @Test
    fun shareIsGatedAndAsPremiumSendsTheTextThroughAChooser() {
        val id = save()
        rule.openFromHome("Office pair")
        // Without premium, sharing shows the gate, and Buy premium opens the premium page.
        rule.topBarIcon(1).performClick()
        rule.waitFor("Share prescriptions")
        rule.click("Buy premium")
        rule.onNodeWithText("Buy premium").assertExists()

        // The same row again, now shown with premium so sharing goes through.
        showDetailAsPremium(id)
        rule.waitFor("Office pair")
        rule.topBarIcon(1).performClick()
        val text = rule.sharedText()
        assertTrue(text, text.contains("Name: Office pair") && text.contains("Near ADD: R (+2.00) | L (+2.00)"))
    }

    @Test
    fun convertingToReadingGlassesStoresASingleVisionPrescription() {
        showDetailAsPremium(save())
        rule.waitFor("Office pair")
        rule.onNodeWithText("Convert", useUnmergedTree = true).performClick()
        rule.click("Reading glasses")
        rule.onNode(hasText("Name") and hasSetTextAction()).performTextInput("Book pair")
        rule.click("Confirm")

        // The reading pair is stored as a second row beside the original.
        rule.settleUntil { stored().size == 2 }
        val reading = stored().single { it.prescriptionName == "Book pair" }
        assertEquals(listOf("Reading", "-3.00", "-2.50"), listOf(reading.lensesType, reading.sphereRight, reading.sphereLeft))
    }
}
