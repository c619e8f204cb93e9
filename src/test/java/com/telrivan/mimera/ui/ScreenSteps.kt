package com.telrivan.mimera.ui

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
import org.robolectric.Shadows.shadowOf

/** Steps that the screen tests share, driving MainActivity's screens by their texts. */
typealias MainRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Waits while the main looper runs what the view models post to it. */
fun MainRule.settleUntil(condition: () -> Boolean) = waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

fun MainRule.waitFor(text: String) = settleUntil { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

fun MainRule.click(text: String) = onNode(hasText(text) and hasClickAction()).scrolledTo().performSemanticsAction(SemanticsActions.OnClick)

/** The detail screens' top bar icons in order: back, share, edit, delete. */
fun MainRule.topBarIcon(index: Int) =
    onAllNodes(hasClickAction() and SemanticsMatcher("in the top bar") { it.boundsInRoot.bottom <= 64 * it.layoutInfo.density.density })[index]

fun MainRule.openFromHome(name: String) {
    waitFor(name)
    onNodeWithText(name).performClick()
    waitFor("Prescription date")
}

/** Opens a picker cell and turns the wheel to the value, read from the same asset the picker lists. */
fun MainRule.pick(cell: SemanticsNodeInteraction, list: String, value: String) {
    cell.scrolledTo().performClick()
    val index = activity.assets.open("input_lists/$list").bufferedReader().readLines().indexOf(value)
    onNode(hasScrollToIndexAction()).performScrollToIndex(index)
    onNodeWithText("OKAY").performClick()
    waitForIdle()
}
