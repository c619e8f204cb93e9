package onboarding

import kotlinx.serialization.Serializable

/** The sign-in screen, opened from the drawer. */
@Serializable
object OnboardingRoute
