/*
 * Declares the billing contract: observable setup and purchase states, a Boolean data-store flow,
 * starting and ending the billing connection, and suspend calls that query product details and
 * owned purchases.
 */
package app.billing

import android.app.Activity
import billing.BillingState
import billing.PurchaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface BillingApi {
    fun getSetupStateFlow(): StateFlow<BillingState?>
    fun getPurchaseStateFlow(): StateFlow<PurchaseResult?>
    fun getDataStoreFlow(): Flow<Boolean>
    fun launchBillingFlow(activity: Activity)
    fun startDataSourceConnections()
    fun endDataSourceConnections()
    suspend fun queryProductDetailsAsync(): Unit?
    suspend fun queryPurchasesAsync()
    suspend fun enableDataStoreAsync()
}
