/*
 * Checks that a VIEW intent aimed at MainActivity, for an https link ending in a contact-lens
 * prescription id, opens that prescription's detail screen. The row is inserted first so the id
 * exists. The empty compose rule lets ActivityScenario launch the activity with the link, and the
 * test waits up to 15 seconds for the row's right power to appear.
 */
package com.telrivan.mimera.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.ContactsPrescription
import app.prescription.RepositoryEntryPoint
import entrypoint.EntryPointResolver
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun aLinkOpensTheContactLensDetailScreen() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val repositories = EntryPointResolver.resolveEntryPoint(context, RepositoryEntryPoint::class.java)
        val id = runBlocking { repositories.contactsRepository.insertContactsPrescription(ContactsPrescription(prescriptionName = "Monthly", powerRight = "-3.25")) }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/contacts/$id")).setClass(context, MainActivity::class.java)
        // use closes the scenario once the wait ends or throws.
        ActivityScenario.launch<MainActivity>(link).use {
            rule.waitUntil(15_000) { rule.onAllNodesWithText("-3.25").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
