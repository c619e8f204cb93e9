/*
 * Drives the sign-in screen against the in-memory auth stub. openSignIn opens the form, submit
 * refills both fields and presses a button, and waitForHome waits until the form is gone. Each
 * test starts signed out. The second test runs a sign-up, a failed login and a good login on one
 * account.
 */
package com.telrivan.mimera.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import com.google.firebase.auth.FirebaseAuth
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Clears the current user so that each test starts signed out.
     */
    @Before
    fun signedOut() = FirebaseAuth.getInstance().signOut()

    private fun openSignIn() {
        rule.onNodeWithText("Login").performSemanticsAction(SemanticsActions.OnClick)
        rule.settleUntil { rule.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun submit(email: String, password: String, button: String) {
        // Clearing first keeps a retry from appending to the text typed before.
        rule.onNode(hasText("Email") and hasSetTextAction()).run { performTextClearance(); performTextInput(email) }
        rule.onNode(hasText("Password") and hasSetTextAction()).run { performTextClearance(); performTextInput(password) }
        rule.onNode(hasText(button) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Relies on no "Password" text being left once the form closes.
     */
    private fun waitForHome() =
        rule.settleUntil { rule.onAllNodesWithText("Password").fetchSemanticsNodes().isEmpty() }

    @Test
    fun submittingEmptyFieldsShowsBothErrors() {
        openSignIn()
        // The errors are checked right after the click, with no wait.
        rule.onNode(hasText("Log in") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("Email cannot be empty").assertExists()
        rule.onNodeWithText("Password cannot be empty").assertExists()
    }

    @Test
    fun signUpThenAWrongPasswordThenLogInReturnsHome() {
        openSignIn()
        rule.onNode(hasText("Sign up") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("Create your account").assertExists()
        rule.onNode(hasText("Email") and hasSetTextAction()).performTextInput("ben@mail.example")
        // submit clears this typed email and types it again.
        rule.onNodeWithText("ben@mail.example").assertExists()
        submit("ben@mail.example", "secret1", "Sign up")
        waitForHome()

        FirebaseAuth.getInstance().signOut()
        openSignIn()
        submit("ben@mail.example", "wrong", "Log in")
        // This is the stub's exception message for a wrong password, shown on the screen.
        rule.settleUntil { rule.onAllNodesWithText("The password is wrong.").fetchSemanticsNodes().isNotEmpty() }

        submit("ben@mail.example", "secret1", "Log in")
        waitForHome()
        // This home text confirms that the good login went through.
        rule.onNodeWithText("Contact lenses").assertExists()
    }
}
