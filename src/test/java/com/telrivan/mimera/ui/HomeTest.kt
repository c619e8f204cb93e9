package com.telrivan.mimera.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
}
