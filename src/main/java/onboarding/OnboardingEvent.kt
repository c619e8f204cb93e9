/*
 * User actions the screen sends: field edits, and a submit choosing login or sign-up.
 */
package onboarding

sealed class OnboardingEvent {
    data class EmailChanged(val email: String) : OnboardingEvent()
    data class PasswordChanged(val password: String) : OnboardingEvent()
    data class Submit(val isLogin: Boolean) : OnboardingEvent()
}
