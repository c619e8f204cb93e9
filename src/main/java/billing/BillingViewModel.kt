package billing

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import v8.a_2

class BillingViewModel(
  private val billingRepository: BillingRepository,
) : ViewModel() {
  /**
   * This class only ever sets it to true; a false status never clears it.
   */
  val premium: MutableStateFlow<Boolean> = MutableStateFlow(false)

  override fun onCleared() {
    super.onCleared()
    a_2.a.d("onCleared")
    billingRepository.release()
  }

  /**
   * Each call launches new collectors, so calling it twice duplicates every reaction.
   */
  fun startObservers() {
    viewModelScope.launch {
      // A false status asks the repository for premium instead of clearing the flag.
      billingRepository.premiumStatus.collect { isPremium ->
        if (isPremium)
          premium.value = true
        else billingRepository.requestPremium()
      }
    }

    observeBillingState()
    observePurchaseResults()
  }

  private fun observeBillingState() {
    viewModelScope.launch {
      billingRepository.billingState.collect { state ->
        when (state) {
          BillingState.Completed -> {
            // Connect first, then query purchases.
            billingRepository.connect()
            billingRepository.queryPurchases()
          }

          BillingState.BillingUnavailable -> Unit
          null -> Unit
        }
      }
    }
  }

  private fun observePurchaseResults() {
    viewModelScope.launch {
      billingRepository.purchaseResults
        .collect { result ->
          when (result) {
            // An already owned item is handled the same as a fresh entitlement.
            PurchaseResult.Entitled,
            PurchaseResult.ItemAlreadyOwned -> {
              billingRepository.refreshEntitlements()
            }

            PurchaseResult.PurchaseError -> {
              TODO()
            }

            null -> Unit
          }
        }
    }
  }

  fun launchPurchase(activity: Activity) {
    billingRepository.launchPurchaseFlow(activity)
  }
}
