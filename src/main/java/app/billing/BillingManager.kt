/*
 * Wraps the Play Billing client in a singleton that implements BillingApi and also listens for
 * purchase updates and connection events. startDataSourceConnections opens the connection, and
 * onBillingSetupFinished publishes the result to the setup state flow. Callers then query product
 * details so that launchBillingFlow has a product to show. Purchases arrive either through
 * onPurchasesUpdated after a billing flow or through queryPurchasesAsync. Both paths acknowledge
 * unacknowledged purchases and publish Entitled for the premium product. A disconnect, whether
 * reported by the service or by a purchase update, starts a new connection attempt.
 */
package app.billing

import android.app.Activity
import android.content.Context
import billing.BillingState
import billing.PurchaseResult
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.datastore.MainDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import logging.AppLogger
import tracking.EyeLogTrackingService

@Singleton
class BillingManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mimeRaTrackingService: EyeLogTrackingService,
    private val mainDataStore: MainDataStore
) : BillingApi, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Built once with this object as the purchase listener; enabling pending one-time purchases is
     * what lets the PENDING branches below receive purchases.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Set only by queryProductDetailsAsync from the first returned entry; while it is null,
     * launchBillingFlow does nothing.
     */
    private var productDetails: ProductDetails? = null

    /**
     * Stays null until setup finishes with OK or BILLING_UNAVAILABLE; other setup codes leave it
     * unchanged.
     */
    private val _setupStateFlow = MutableStateFlow<BillingState?>(null)
    override fun getSetupStateFlow(): StateFlow<BillingState?> = _setupStateFlow

    /**
     * Null until the first purchase outcome; this class sets it to Entitled, ItemAlreadyOwned or
     * PurchaseError and never resets it to null.
     */
    private val _purchaseStateFlow = MutableStateFlow<PurchaseResult?>(null)
    override fun getPurchaseStateFlow(): StateFlow<PurchaseResult?> = _purchaseStateFlow

    /**
     * The purchase result comes back later through onPurchasesUpdated, not from this call; if
     * product details were never loaded, the call is silently ignored.
     */
    override fun launchBillingFlow(activity: Activity) {
        productDetails?.let {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    override fun startDataSourceConnections() {
        AppLogger.log("startDataSourceConnections")
        connectToBillingService()
    }

    override fun endDataSourceConnections() {
        billingClient.endConnection()
        AppLogger.log("endDataSourceConnections")
    }

    // Returns null when the product details list is missing from the result
    override suspend fun queryProductDetailsAsync(): Unit? = withContext(Dispatchers.IO) {
        // Asks for the single premium in-app product; only its first detail entry is kept.
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId("1.mimera_premium_product").setProductType(
                BillingClient.ProductType.INAPP).build()
        )
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val productDetailsResult = billingClient.queryProductDetails(queryProductDetailsParams)
        // On OK, a non-empty list replaces productDetails, while an empty list keeps the earlier
        // value; other response codes are only logged.
        if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            AppLogger.debug("response code ok and productDetailsList: ${productDetailsResult.productDetailsList}")
            productDetailsResult.productDetailsList?.let {
                if (it.isNotEmpty()) {
                    productDetails = it.first()
                }
            }
        } else {
            AppLogger.log("querySkuDetailsAsync error: ${productDetailsResult.billingResult.debugMessage}")
            Unit
        }
    }

    /**
     * Results are not returned here; they surface only through processPurchases and the purchase
     * state flow.
     */
    override suspend fun queryPurchasesAsync() = withContext(Dispatchers.IO) {
        AppLogger.debug("queryPurchasesAsync called")
        val purchasesResponse = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        )
        processPurchases(purchasesResponse.purchasesList)
    }

    override suspend fun enableDataStoreAsync() = withContext(Dispatchers.IO) {
        // Persists the enabled flag, which getDataStoreFlow then emits.
        mainDataStore.setEnabled(true)
    }

    override fun getDataStoreFlow() = mainDataStore.getFlow()

    /**
     * Returns true when a connection attempt was started and false when the client is already
     * ready; the outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected.
     */
    private fun connectToBillingService(): Boolean {
        AppLogger.log("connectToPlayBillingService")
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Publishes Entitled only when the purchase contains the premium product id; any other
     * products leave the state untouched.
     */
    private fun disburseNonConsumableEntitlement(purchase: Purchase) {
        AppLogger.debug("disburseNonConsumableEntitlement products: ${purchase.products}")
        val products = purchase.products
        if (products.any { it == "1.mimera_premium_product" }) {
            _purchaseStateFlow.value = PurchaseResult.Entitled
        }
    }

    /**
     * Referenced in this class only by the setup log message.
     */
    private object PremiumSkus {
        val premiumSkus = listOf("1.mimera_premium_product")
    }

    /**
     * Turns numeric response codes into names for logs and tracking; for example, 7 yields
     * "ITEM_ALREADY_OWNED", and an unlisted code such as 12 yields "Unknown".
     */
    private fun responseCodeToString(responseCode: Int): String {
        return when (responseCode) {
            -2 -> "FEATURE_NOT_SUPPORTED"
            -1 -> "SERVICE_DISCONNECTED"
            0 -> "OK"
            1 -> "USER_CANCELED"
            2 -> "SERVICE_UNAVAILABLE"
            3 -> "BILLING_UNAVAILABLE"
            4 -> "ITEM_UNAVAILABLE"
            5 -> "DEVELOPER_ERROR"
            6 -> "ERROR"
            7 -> "ITEM_ALREADY_OWNED"
            8 -> "ITEM_NOT_OWNED"
            else -> "Unknown"
        }
    }

    /**
     * A PURCHASED but unacknowledged purchase is acknowledged yet not entitled in this pass, so
     * entitlement follows on a later query once it reports as acknowledged. PENDING purchases are
     * only logged, and any other state is skipped.
     */
    private suspend fun processPurchases(purchasesResult: List<Purchase>) {
        AppLogger.debug("processPurchases called: purchasesResult: $purchasesResult")
        for (purchase in purchasesResult) {
            AppLogger.debug("purchase state ${purchase.purchaseState}")
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                AppLogger.debug("processPurchases item already purchased")
                if (purchase.isAcknowledged == false) {
                    AppLogger.debug("processPurchases: purchase not acknowledged")
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // The suspend acknowledge result is not inspected, so a failed acknowledgement
                    // leaves no trace here.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                } else if (purchase.isAcknowledged) {
                    AppLogger.debug("processPurchases: purchase is acknowledged, disbursing entitlement")
                    disburseNonConsumableEntitlement(purchase)
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                AppLogger.debug("Received a pending purchase of SKU: ${purchase.products}")
            }
        }
    }

    /**
     * Unlike processPurchases, a PURCHASED purchase is entitled at once, even while its
     * acknowledgement is still in flight; the acknowledgement outcome is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                AppLogger.log("acknowledge is OK and onPurchaseUpdated called: $purchases")
                purchases?.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { acknowledgeResult ->
                                AppLogger.debug("acknowledgePurchase result: ${responseCodeToString(acknowledgeResult.responseCode)}")
                            }
                        }
                        disburseNonConsumableEntitlement(purchase)
                    } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        AppLogger.debug("Received a pending purchase of SKU: ${purchase.products}")
                    }
                    // Runs for every purchase in an OK update, so pending purchases are tracked as
                    // well.
                    mimeRaTrackingService.trackPurchase(purchase.orderId)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> mimeRaTrackingService.trackCancel()
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> _purchaseStateFlow.value = PurchaseResult.ItemAlreadyOwned
            // Only triggers a reconnection; the purchase state flow is left as it was.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToBillingService()
            else -> {
                _purchaseStateFlow.value = PurchaseResult.PurchaseError
                AppLogger.log("Error making purchase: ${responseCodeToString(billingResult.responseCode)}")
                mimeRaTrackingService.trackErrorCode("${responseCodeToString(billingResult.responseCode)}")
                mimeRaTrackingService.trackErrorMessage("Error making purchase: ${responseCodeToString(billingResult.responseCode)}")
            }
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                AppLogger.debug("onBillingSetupFinished but billing is not available on this device")
                _setupStateFlow.value = BillingState.BillingUnavailable
            }
            BillingClient.BillingResponseCode.OK -> {
                AppLogger.debug("onBillingSetupFinished successfully and sku ${PremiumSkus.premiumSkus}")
                _setupStateFlow.value = BillingState.Completed
            }
            else -> {
                AppLogger.debug("onBillingSetupFinished with failure response code: ${billingResult.responseCode}")
                FirebaseCrashlytics.getInstance().log("onBillingSetupFinished with failure response code: ${responseCodeToString(billingResult.responseCode)}")
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        AppLogger.debug("onBillingServiceDisconnected")
        // Reconnects immediately on every disconnect, with no delay or retry limit in this class.
        connectToBillingService()
    }
}
