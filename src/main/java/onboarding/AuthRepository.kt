/*
 * Wraps Firebase email and password authentication behind one callback entry point: authenticate
 * routes to sign-in or account creation, and each Firebase task's completion listener turns the
 * outcome into a success flag and an optional error message. The FirebaseAuth instance is fetched
 * once per repository and also backs getCurrentUser, which callers read after a successful result
 * to learn who is signed in.
 */
package onboarding

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject

class AuthRepository @Inject constructor() {

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    fun authenticate(
        isLogin: Boolean,
        email: String,
        password: String,
        onResult: (Boolean, String?) -> Unit
    ) {
        if (isLogin) {
            signIn(email, password, onResult)
        } else {
            signUp(email, password, onResult)
        }
    }

    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    private fun signIn(email: String, password: String, onResult: (Boolean, String?) -> Unit) {
        // The callback fires later from the completion listener, not before this method returns.
        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task -> onSignInResult(onResult, task) }
    }

    private fun onSignInResult(
        onResult: (Boolean, String?) -> Unit,
        task: Task<AuthResult>
    ) {
        if (task.isSuccessful) {
            onResult(true, null)
        } else {
            // The message is null when the failed task carries no exception, so callers must
            // accept a false result with no text.
            onResult(false, task.exception?.message)
        }
    }

    private fun signUp(email: String, password: String, onResult: (Boolean, String?) -> Unit) {
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener { task -> onSignUpResult(onResult, task) }
    }

    private fun onSignUpResult(
        onResult: (Boolean, String?) -> Unit,
        task: Task<AuthResult>
    ) {
        if (task.isSuccessful) {
            onResult(true, null)
        } else {
            onResult(false, task.exception?.message)
        }
    }
}
