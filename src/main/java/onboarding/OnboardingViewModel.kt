/*
 * Drives the onboarding form: the screen sends OnboardingEvents to onEvent, edits are copied into
 * an immutable OnboardingState held in Compose state, and a submit either records empty-field
 * errors locally or passes the credentials to AuthRepository. The auth callback then publishes the
 * signed-in user, clears all error text and starts clearing stored eyeglasses data for that user's
 * id, or shows the failure message as the general error.
 */
package onboarding

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.eyeglasses.EyeglassesRepository
import com.google.firebase.auth.FirebaseUser
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val eyeglassesRepository: EyeglassesRepository
) : ViewModel() {

    /**
     * Seeded at construction with whoever Firebase already has signed in, and replaced only after
     * a successful submit.
     */
    private val _currentUser = mutableStateOf(authRepository.getCurrentUser())
    val currentUser: State<FirebaseUser?> = _currentUser

    private val _state = mutableStateOf(OnboardingState())
    var state: OnboardingState
        get() = _state.value
        set(value) {
            _state.value = value
        }

    /**
     * Submit uses the email and password already in state, so edits must arrive as events before
     * it.
     */
    fun onEvent(event: OnboardingEvent) {
        when (event) {
            is OnboardingEvent.EmailChanged -> _state.value = state.copy(email = event.email)
            is OnboardingEvent.PasswordChanged -> _state.value = state.copy(password = event.password)
            is OnboardingEvent.Submit -> submit(event.isLogin, state.email, state.password)
        }
    }


    private fun submit(isLogin: Boolean, email: String, password: String) {
        if (email.isEmpty() || password.isEmpty()) {
            if (email.isEmpty()) {
                _state.value = state.copy(emailError = "Email cannot be empty", otherError = null)
            }
            // This check reads state after the email write above, so when both fields are empty
            // both errors are kept.
            if (password.isEmpty()) {
                _state.value = state.copy(passwordError = "Password cannot be empty", otherError = null)
            }
        } else {
            authRepository.authenticate(isLogin, email, password) { success, message ->
                handleAuthResult(success, message)
            }
        }
    }


    private fun handleAuthResult(success: Boolean, message: String?) {
        if (success) {
            val user = authRepository.getCurrentUser()
            // If Firebase reports success but has no current user, no state changes at all.
            if (user != null) {
                _currentUser.value = authRepository.getCurrentUser()
                // The clear is launched in viewModelScope and returns at once, so the errors are
                // reset before it finishes.
                clearEyeglassesForUser(user.uid)
                _state.value = state.copy(
                    emailError = null,
                    passwordError = null,
                    otherError = null
                )
            }
        } else {
            _state.value = state.copy(
                emailError = null,
                passwordError = null,
                otherError = message
            )
        }
    }

    private fun clearEyeglassesForUser(userId: String) {
        viewModelScope.launch {
            eyeglassesRepository.clearForAccount(userId)
        }
    }
}
