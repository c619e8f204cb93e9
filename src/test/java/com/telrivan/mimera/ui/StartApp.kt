/*
 * Launches MainActivity, lets it settle, then prints the first screen's semantics tree.
 */
package com.telrivan.mimera.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its first screen shows.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        // The unmerged tree lists every child node instead of folding it into its parent.
        println(rule.onRoot(useUnmergedTree = true).printToString())
    }
}
