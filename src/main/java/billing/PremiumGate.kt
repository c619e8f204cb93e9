package billing

/**
 * Runs action only when hasPremium is true; otherwise opens the premium screen, never both.
 */
fun runOrNavigate(
  hasPremium: Boolean,
  navigateToPremiumScreen: () -> Unit,
  action: () -> Unit
) {
  if (hasPremium) {
    action()
  } else {
    navigateToPremiumScreen()
  }
}
