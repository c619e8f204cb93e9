/*
 * Tracks whether the user is premium and drives billing setup. startObservers launches three
 * collectors in viewModelScope. A true data-store value sets premium, and a false one starts
 * billing connections. A Completed setup state triggers product and purchase queries. An Entitled
 * or ItemAlreadyOwned purchase enables the data store. Connections end when the ViewModel is
 * cleared.
 */
package billing

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class BillingViewModel @Inject constructor(
  private val billingRepository: BillingApi,
) : ViewModel() {
  /**
   * This is only ever set to true here; a false value from the data store starts connections
   * instead of clearing it.
   */
  val premium: MutableStateFlow<Boolean> = MutableStateFlow(false)

  override fun onCleared() {
    super.onCleared()
    Timber.w("onCleared")
    billingRepository.endDataSourceConnections()
  }

  fun startObservers() {
    // Each collector gets its own coroutine because collect suspends until its flow ends, which
    // would block the ones after it.
    viewModelScope.launch {
      billingRepository.getDataStoreFlow().collect { isPremium ->
        if (isPremium)
          premium.value = true
        else billingRepository.startDataSourceConnections()
      }
    }

    observeBillingState()
    observePurchaseResults()
  }

  private fun observeBillingState() {
    viewModelScope.launch {
      billingRepository.getSetupStateFlow().collect { state ->
        when (state) {
          BillingState.Completed -> {
            // Load the product first, then query purchases.
            billingRepository.queryProductDetailsAsync()
            billingRepository.queryPurchasesAsync()
          }

          BillingState.BillingUnavailable -> Unit
          null -> Unit
        }
      }
    }
  }

  private fun observePurchaseResults() {
    viewModelScope.launch {
      billingRepository.getPurchaseStateFlow()
        .collect { result ->
          when (result) {
            PurchaseResult.Entitled,
            PurchaseResult.ItemAlreadyOwned -> {
              billingRepository.enableDataStoreAsync()
            }

            // A failed purchase leaves the user as they are.
            PurchaseResult.PurchaseError -> Unit

            null -> Unit
          }
        }
    }
  }

  /**
   * Nothing is returned; outcomes reach this ViewModel only through the purchase state flow.
   */
  fun launchPurchase(activity: Activity) {
    billingRepository.launchBillingFlow(activity)
  }
}
