// Stand-in for Firebase Auth, which is not served here: email and password accounts kept in
// memory for the life of the process. Sign-up creates an account, sign-in checks its password.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = mutableMapOf<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email]
            ?: return Tasks.forException(FirebaseAuthException("There is no account for $email."))
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthException("The password is wrong."))
        }
        return signedIn(account.user)
    }

    /**
     * There is no check of email format or password strength here, unlike Firebase, which rejects
     * a malformed email or a password under six characters.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email in accounts) {
            return Tasks.forException(FirebaseAuthException("The email address $email is already in use."))
        }
        val user = FirebaseUser(UUID.randomUUID().toString(), email)
        accounts[email] = Account(user, password)
        return signedIn(user)
    }

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser(val uid: String, val email: String?)

class AuthResult(val user: FirebaseUser?)

class FirebaseAuthException(message: String) : Exception(message)
