/*
 * Immutable form snapshot: entered text, per-field errors and a general error.
 */
package onboarding

data class OnboardingState(
    val email: String = "",
    val password: String = "",
    val emailError: String? = null,
    val passwordError: String? = null,
    val otherError: String? = null
)
