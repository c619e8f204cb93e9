package billing

/**
 * Runs action only when isPremium is true; otherwise opens the premium screen, never both.
 */
fun runOrNavigate(
  isPremium: Boolean,
  navigateToPremium: () -> Unit,
  action: () -> Unit
) {
  if (isPremium) {
    action()
  } else {
    navigateToPremium()
  }
}
