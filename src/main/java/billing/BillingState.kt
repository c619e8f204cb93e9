/*
 * Setup outcomes from the billing setup flow; Completed triggers product and purchase queries.
 */
package billing

sealed class BillingState {
  data object BillingUnavailable: BillingState()
  data object Completed: BillingState()
}
