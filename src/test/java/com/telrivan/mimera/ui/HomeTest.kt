package com.telrivan.mimera.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.RepositoryEntryPoint
import entrypoint.EntryPointResolver
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStartsOnHomeAndOpensASavedPrescription() {
        val repositories = EntryPointResolver.resolveEntryPoint(ApplicationProvider.getApplicationContext(), RepositoryEntryPoint::class.java)
        val new = EyeglassesPrescription(prescriptionName = "Office pair", lensesType = "Distance", prescriptionDate = "Jan 05, 2026", sphereRight = "-1.25")
        runBlocking { repositories.eyeglassesRepository.savePrescription(0, new, new) }

        rule.waitUntil(5_000) { rule.onAllNodesWithText("Office pair").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Office pair").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("-1.25").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun searchNarrowsTheList() {
        val repositories = EntryPointResolver.resolveEntryPoint(ApplicationProvider.getApplicationContext(), RepositoryEntryPoint::class.java)
        runBlocking {
            listOf("Office pair", "Sunglasses").forEach {
                val new = EyeglassesPrescription(prescriptionName = it, lensesType = "Distance", prescriptionDate = "Jan 05, 2026")
                repositories.eyeglassesRepository.savePrescription(0, new, new)
            }
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Sunglasses").fetchSemanticsNodes().isNotEmpty() }

        rule.onNode(hasSetTextAction()).performTextInput("office")
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Sunglasses").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Office pair").assertExists()
    }
}
