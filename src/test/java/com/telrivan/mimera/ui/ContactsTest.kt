/*
 * Drives the contact-lens screens of MainActivity under Robolectric and checks both what they show
 * and what reaches the contacts repository. Repositories come from the app's dependency graph
 * through EntryPointResolver, so tests seed a row with save and read the table back with stored.
 * Most tests start on home and switch to the contacts tab, while the navigation and share tests
 * set a single screen as the activity content. Entry runs in two steps: step one takes the name
 * and lens type, and step two takes the per-eye values before SAVE.
 */
package com.telrivan.mimera.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.ContactsPrescription
import app.prescription.RepositoryEntryPoint
import app.prescription.entry.contactsLensEntryFirstScreen
import androidx.hilt.navigation.compose.hiltViewModel
import entrypoint.EntryPointResolver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ContactsPrescriptionDetailScreen
import seltenor.composables.ContactsLensEntryScreenTwo

@RunWith(RobolectricTestRunner::class)
class ContactsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repositories = EntryPointResolver.resolveEntryPoint(ApplicationProvider.getApplicationContext(), RepositoryEntryPoint::class.java)
    /**
     * Seed row for the edit, delete, note and share tests. Its name is what they open from home,
     * and its base curves are what the share text must list.
     */
    private val toric = ContactsPrescription(
        prescriptionName = "Monthly", lensesType = "Toric (Astigmatism)", prescriptionDate = "Jan 05, 2026",
        powerRight = "-2.00", powerLeft = "-1.75", cylinderRight = "-0.75", cylinderLeft = "-1.00", axisRight = "90", axisLeft = "80",
        bcRight = "8.60", bcLeft = "8.50",
    )

    /**
     * Returns the new row id, which the edit test uses to prove the row was updated in place.
     */
    private fun save(): Long = runBlocking { repositories.contactsRepository.insertContactsPrescription(toric) }

    /**
     * Takes only the current list from the flow, so callers that wait for a change poll it through
     * settleUntil.
     */
    private fun stored() = runBlocking { repositories.contactsRepository.observeAllContactsPrescriptions().first() }

    private fun openContactsTab() = rule.onNodeWithText("Contact lenses").performClick()

    @Test
    fun aToricPrescriptionEnteredInTwoStepsIsSavedAndShown() {
        openContactsTab()
        rule.click("Add")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).run { performTextClearance(); performTextInput("Daily toric") }
        rule.click("Toric (Astigmatism)")
        rule.click("NEXT")

        rule.waitFor("Cylinder")
        // A filled cell loses its "—" text, so the same index reaches the next empty cell. Index 0
        // gives the right and then the left sphere, and index 4 the right and then the left
        // cylinder, as the stored values checked below show.
        rule.pick(rule.onAllNodesWithText("—")[0], "sphere_list", "-2.00")
        rule.pick(rule.onAllNodesWithText("—")[0], "sphere_list", "-1.75")
        rule.pick(rule.onAllNodesWithText("—")[4], "cylinder_list", "-0.75")
        rule.pick(rule.onAllNodesWithText("—")[4], "cylinder_list", "-1.00")
        // The first two text inputs on step two are the axis fields, right eye first.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("90")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("80")
        rule.click("SAVE")

        rule.waitFor("Daily toric")
        // Right-eye sphere, cylinder and axis as the detail screen shows them.
        listOf("-2.00", "-0.75", "90").forEach { rule.onNodeWithText(it).assertExists() }
        val saved = stored().single()
        assertEquals(listOf("Daily toric", "-2.00", "-1.75", "-0.75", "-1.00", "90", "80"),
            listOf(saved.prescriptionName, saved.powerRight, saved.powerLeft, saved.cylinderRight, saved.cylinderLeft, saved.axisRight, saved.axisLeft))
    }

    /** The saved screen navigates once, however often it recomposes after. */
    @Test
    fun aSavedEntryNavigatesOnce() {
        var navigations = 0
        rule.runOnUiThread {
            rule.activity.setContent {
                // Step one's last callback swaps in step two, and step two's own callback counts
                // navigations. hiltViewModel inside the activity gives both steps one entry view
                // model, so the name and lens type carry into step two.
                contactsLensEntryFirstScreen(false, 0, hiltViewModel(), {}, {}) {
                    rule.activity.setContent { ContactsLensEntryScreenTwo(hiltViewModel(), {}) { navigations++ } }
                }
            }
        }
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).run { performTextClearance(); performTextInput("Daily") }
        rule.click("Spherical (Regular)")
        rule.click("NEXT")
        rule.click("SAVE")
        rule.settleUntil { navigations > 0 }

        // Clicking an empty picker cell after the save recomposes step two, and the count must
        // still be 1.
        rule.onAllNodesWithText("—")[0].scrolledTo().performClick()
        rule.waitForIdle()
        assertEquals(1, navigations)
    }

    @Test
    fun stepOneRefusesAnEmptyNameAndAMissingLensType() {
        openContactsTab()
        rule.click("Add")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).performTextClearance()
        rule.click("NEXT")
        // With the name cleared, NEXT shows an error dialog that must be dismissed with OK before
        // a name can be typed.
        rule.onNodeWithText("Enter a name", substring = true).assertExists()
        rule.click("OK")

        rule.onNode(hasText("Prescription name") and hasSetTextAction()).performTextInput("Daily")
        rule.click("NEXT")
        // A name alone is not enough: with no lens type chosen, NEXT shows a second message.
        rule.onNodeWithText("Choose a lens type.").assertExists()
    }

    @Test
    fun stepTwoExplainsPowerAndAddEachUnderItsOwnTitle() {
        openContactsTab()
        rule.click("Add")
        rule.click("Bifocal / Multifocal")
        rule.click("NEXT")
        rule.waitFor("ADD")

        // The first clickable that shares a parent with the "Power" title opens that title's
        // explanation.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Power")))[0].performClick()
        rule.onNodeWithText("Power (sphere) is the lens strength in diopters.").assertExists()
    }

    @Test
    fun editingChangesTheStoredRowInPlace() {
        val id = save()
        openContactsTab()
        rule.openFromHome("Monthly")
        // Top-bar icon 2 on the detail screen opens the entry steps filled with the row.
        rule.topBarIcon(2).performClick()
        rule.waitFor("Monthly")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).run { performTextClearance(); performTextInput("Monthly toric") }
        rule.click("NEXT")
        rule.click("SAVE")

        rule.settleUntil { stored().singleOrNull()?.prescriptionName == "Monthly toric" }
        // The same id and an untouched right power show that the edit changed the existing row
        // rather than adding one.
        assertEquals(listOf(id, "-2.00"), stored().single().let { listOf(it.id, it.powerRight) })
    }

    @Test
    fun deleteAfterConfirmingRemovesIt() {
        save()
        openContactsTab()
        rule.openFromHome("Monthly")
        // Icon 3 asks for confirmation before deleting.
        rule.topBarIcon(3).performClick()
        rule.click("Delete")
        rule.settleUntil { stored().isEmpty() }
    }

    @Test
    fun aNoteIsStored() {
        save()
        openContactsTab()
        rule.openFromHome("Monthly")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Note"))
        // After scrolling to Note, the last clickable "+" is the note's add button.
        rule.onAllNodes(hasText("+") and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.onNode(hasText("Notes") and hasSetTextAction()).performTextInput("Remove at night")
        rule.onNodeWithText("Save").performClick()
        rule.settleUntil { stored().single().note == "Remove at night" }
    }

    @Test
    fun shareAsPremiumSendsItsText() {
        val id = save()
        rule.runOnUiThread {
            rule.activity.setContent {
                // Rendering the detail screen with isPremium true skips the share gate.
                ContactsPrescriptionDetailScreen(isPremium = true, prescriptionId = id, navigateToEntryScreen = {}, onBackClick = {}, navigateToPremiumScreen = {})
            }
        }
        rule.waitFor("Monthly")
        rule.topBarIcon(1).performClick()
        val text = rule.sharedText()
        // The text doubles as the assertion message, so a failure shows what was shared.
        assertTrue(text, text.contains("Name: Monthly") && text.contains("Base curve: R (8.60) | L (8.50)"))
    }
}
