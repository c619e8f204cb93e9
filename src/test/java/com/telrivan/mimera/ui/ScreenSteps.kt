/*
 * Test helpers for MainActivity's screens under Robolectric, all finding nodes by their shown
 * text. Every wait goes through settleUntil, which idles the main looper before each check for up
 * to 15 seconds, so work posted there gets to run. waitFor, openFromHome and sharedText build on
 * it. click and pick scroll the node into view first, and pick turns a value into a wheel index
 * through the asset the picker lists.
 */
package com.telrivan.mimera.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Steps that the screen tests share, driving MainActivity's screens by their texts. */
typealias MainRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Waits while the main looper runs what the view models post to it. */
fun MainRule.settleUntil(condition: () -> Boolean) = waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/**
 * Matches substrings, so a longer label that contains the text also counts.
 */
fun MainRule.waitFor(text: String) = settleUntil { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * performScrollTo throws when the node has no scrollable ancestor; that failure is dropped and the
 * same interaction is returned, so calls can still chain.
 */
fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

/**
 * Needing a click action skips a plain label with the same text, but exactly one clickable node
 * must match.
 */
fun MainRule.click(text: String) = onNode(hasText(text) and hasClickAction()).scrolledTo().performSemanticsAction(SemanticsActions.OnClick)

/** The detail screens' top bar icons in order: back, share, edit, delete. */
fun MainRule.topBarIcon(index: Int) =
    onAllNodes(hasClickAction() and SemanticsMatcher("in the top bar") { it.boundsInRoot.bottom <= 64 * it.layoutInfo.density.density })[index]

fun MainRule.openFromHome(name: String) {
    waitFor(name)
    onNodeWithText(name).performClick()
    // Once this text shows, the detail screen is taken as loaded.
    waitFor("Prescription date")
}

/**
 * Opens a picker cell and turns the wheel to the value, read from the same asset the picker lists;
 * [beforeOkay] sets the sheet's other choices.
 */
fun MainRule.pick(cell: SemanticsNodeInteraction, list: String, value: String, beforeOkay: () -> Unit = {}) {
    cell.scrolledTo().performClick()
    // Whole lines are compared, so a value missing from the asset gives -1; a value on the third
    // line gives index 2.
    val index = activity.assets.open("input_lists/$list").bufferedReader().readLines().indexOf(value)
    onNode(hasScrollToIndexAction()).performScrollToIndex(index)
    beforeOkay()
    onNodeWithText("OKAY").performClick()
    waitForIdle()
}

/** Waits for the share chooser that the screen starts, and returns the text of the ACTION_SEND it wraps. */
fun MainRule.sharedText(): String {
    // Peeking leaves the intent in place; the next line takes it off, so each call reads one
    // share.
    settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    return send.getStringExtra(Intent.EXTRA_TEXT)!!
}
