/*
 * Purchase outcomes; Entitled and ItemAlreadyOwned both make the ViewModel enable the data store.
 */
package billing

sealed class PurchaseResult {
  data object PurchaseError: PurchaseResult()
  data object Entitled: PurchaseResult()
  data object ItemAlreadyOwned: PurchaseResult()
}
