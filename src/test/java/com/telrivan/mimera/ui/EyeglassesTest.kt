package com.telrivan.mimera.ui

import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollTo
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EyeglassesTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repositories = EntryPointResolver.resolveEntryPoint(ApplicationProvider.getApplicationContext(), RepositoryEntryPoint::class.java)
    private val progressive = EyeglassesPrescription(
        prescriptionName = "Office pair", lensesType = "Progressive", prescriptionDate = "Jan 05, 2026",
        sphereRight = "-5.00", sphereLeft = "-4.50", cylinderRight = "0.00", cylinderLeft = "-0.50",
        axisRight = "0", axisLeft = "90", nearAddRight = "+2.00", nearAddLeft = "+2.00",
    )

    private fun save(prescription: EyeglassesPrescription = progressive): Long = runBlocking {
        (repositories.eyeglassesRepository.savePrescription(0, prescription, prescription) as app.prescription.Result.Success).data
    }

    private fun stored() = runBlocking { repositories.eyeglassesRepository.getPrescriptionsFlow().first() }

    /** Waits while the main looper runs what the view models post to it. */
    private fun settleUntil(condition: () -> Boolean) = rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun waitFor(text: String) =
        settleUntil { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).scrolledTo().performSemanticsAction(SemanticsActions.OnClick)

    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    /** The detail screen's top bar icons in order: back, share, edit, delete. */
    private fun topBarIcon(index: Int) =
        rule.onAllNodes(hasClickAction() and SemanticsMatcher("in the top bar") { it.boundsInRoot.bottom <= 64 * it.layoutInfo.density.density })[index]

    private fun openFromHome(name: String) {
        waitFor(name)
        rule.onNodeWithText(name).performClick()
        waitFor("Type")
    }

    /** Opens a picker cell and turns the wheel to the value, read from the same asset the picker lists. */
    private fun pick(cell: SemanticsNodeInteraction, list: String, value: String) {
        cell.scrolledTo().performClick()
        val index = rule.activity.assets.open("input_lists/$list").bufferedReader().readLines().indexOf(value)
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(index)
        rule.onNodeWithText("OKAY").performClick()
        rule.waitForIdle()
    }

    private fun showDetailAsPremium(id: Long, onHome: () -> Unit = {}) = rule.runOnUiThread {
        rule.activity.setContent {
            EyeglassesPrescriptionDetailScreen(
                isPremium = true, prescriptionId = id, navigateToEntryScreen = {}, onBackClick = {},
                navigateToPremiumScreen = {}, navigateToHomeContactsScreen = { onHome() },
            )
        }
    }

    @Test
    fun aProgressivePrescriptionEnteredInTwoStepsIsSavedAndShown() {
        click("Add")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).performTextInput("Reading pair")
        rule.onNode(hasText("Prescription date") and hasClickAction()).performClick()
        rule.onNode(hasText(" 10, ", substring = true) and hasClickAction()).performClick()
        rule.onNode(hasText("OK") and hasClickAction()).performClick()
        click("Progressive")
        click("NEXT")

        waitFor("Near ADD")
        pick(rule.onAllNodesWithText("—")[0], "sphere_list", "-1.25")
        pick(rule.onAllNodesWithText("—")[1], "add_list", "+1.50")
        click("SAVE")

        waitFor("Prescription date")
        rule.onNodeWithText("-1.25").assertExists()
        val saved = stored().single()
        assertEquals(listOf("Reading pair", "Progressive", "-1.25", "+1.50"), listOf(saved.prescriptionName, saved.lensesType, saved.sphereRight, saved.nearAddRight))
        assertTrue(saved.prescriptionDate, saved.prescriptionDate.contains(" 10, "))
    }

    @Test
    fun stepOneRefusesAnEmptyName() {
        click("Add")
        click("NEXT")
        rule.onNodeWithText("Enter a name", substring = true).assertExists()
    }

    @Test
    fun editingFromTheDetailScreenChangesTheStoredRow() {
        val id = save()
        openFromHome("Office pair")
        topBarIcon(2).performClick()
        waitFor("Office pair")
        rule.onNode(hasText("Prescription name") and hasSetTextAction()).run { performTextClearance(); performTextInput("Work pair") }
        click("NEXT")
        click("SAVE")

        waitFor("Work pair")
        val saved = stored().single()
        assertEquals(listOf(id, "Work pair", "-5.00"), listOf(saved.id, saved.prescriptionName, saved.sphereRight))
    }

    @Test
    fun deleteAfterConfirmingRemovesIt() {
        save()
        openFromHome("Office pair")
        topBarIcon(3).performClick()
        rule.onNodeWithText("Delete").performClick()
        settleUntil { stored().isEmpty() }
    }

    @Test
    fun aNoteAndARecommendationAreStored() {
        save()
        openFromHome("Office pair")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("+"))
        rule.onAllNodes(hasText("+") and hasClickAction())[0].performClick()
        rule.onNodeWithText("Anti-Reflective").performClick()
        rule.onNodeWithText("OK").performClick()
        settleUntil { stored().single().recommendations == listOf("Anti-Reflective") }

        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("+"))
        rule.onAllNodes(hasText("+") and hasClickAction())[0].performClick()
        rule.onNode(hasText("Notes") and hasSetTextAction()).performTextInput("Wear for screens")
        rule.onNodeWithText("Save").performClick()
        settleUntil { stored().single().note == "Wear for screens" }
    }

    @Test
    fun shareIsGatedAndAsPremiumSendsTheTextThroughAChooser() {
        val id = save()
        openFromHome("Office pair")
        topBarIcon(1).performClick()
        waitFor("Share prescriptions")
        click("Buy premium")
        rule.onNodeWithText("Buy premium").assertExists()

        showDetailAsPremium(id)
        waitFor("Office pair")
        topBarIcon(1).performClick()
        settleUntil { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Name: Office pair"))
    }

    @Test
    fun convertingToContactLensesStoresTheVertexCorrectedPower() {
        var home = false
        showDetailAsPremium(save()) { home = true }
        waitFor("Office pair")
        rule.onNodeWithText("Convert", useUnmergedTree = true).performClick()
        click("Contact lenses")
        click("Continue")
        rule.onNode(hasText("Brand") and hasSetTextAction()).performTextInput("Monthly")
        click("OKAY")

        settleUntil { home }
        val contacts = runBlocking { repositories.contactsRepository.observeAllContactsPrescriptions().first() }.single()
        assertEquals(listOf("Monthly", "-4.75", "-4.25", "+2.00"), listOf(contacts.prescriptionName, contacts.powerRight, contacts.powerLeft, contacts.addRight))
    }

    @Test
    fun convertingToReadingGlassesStoresASingleVisionPrescription() {
        showDetailAsPremium(save())
        waitFor("Office pair")
        rule.onNodeWithText("Convert", useUnmergedTree = true).performClick()
        click("Reading glasses")
        rule.onNode(hasText("Name") and hasSetTextAction()).performTextInput("Book pair")
        click("Confirm")

        settleUntil { stored().size == 2 }
        val reading = stored().single { it.prescriptionName == "Book pair" }
        assertEquals(listOf("Reading", "-3.00", "-2.50"), listOf(reading.lensesType, reading.sphereRight, reading.sphereLeft))
    }
}
