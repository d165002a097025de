package app.config.repository

import android.app.Application
import app.remote.ApiResult
import app.remote.PurchaseApi
import app.remote.ResponseHandler
import app.userdata.OrderStore
import app.userdata.UserDataStore
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import tv.accedo.one.core.model.ProductSkus
import tv.accedo.one.core.plugins.interfaces.IapPlugin

/**
 * In-app purchases over [PurchaseApi]: the products on sale and the backend's validation of store receipts.
 * [iapPlugin] may provide null (no store plugin); [orderStore] holds the orders still waiting for validation.
 */
class BillingRepository(
    private val application: Application,
    private val purchaseApi: PurchaseApi,
    private val userDataStore: UserDataStore,
    private val userRepository: UserRepository,
    private val orderStore: OrderStore,
    private val iapPlugin: Provider<IapPlugin?>,
    private val responseHandler: ResponseHandler,
) {
    /** The product SKUs of purchase provider [key] for this app's package. */
    suspend fun getProductSkus(key: String): ApiResult<ProductSkus> = responseHandler.call {
        purchaseApi.getInAppProducts(key, userDataStore.authorization, application.packageName)
    }

    /**
     * Has the backend validate [purchase]'s receipt (its store JSON, else its purchase token, as the raw body),
     * then drops the order from the pending ones and re-syncs the profile. Throws when validation fails.
     */
    suspend fun validatePurchase(purchase: IapPlugin.OnePurchase) {
        val receipt = purchase.originalJson.ifBlank { purchase.purchaseToken }
        val mediaType = (if (receipt.trimStart().startsWith("{")) "application/json" else "text/plain").toMediaType()
        withContext(Dispatchers.IO) {
            purchaseApi.validateInAppPurchase(purchase.purchaseProviderKey, userDataStore.authorization, receipt.toRequestBody(mediaType))
        }
        orderStore.removeOrder(userDataStore.userData.userId, purchase.orderId)
        userRepository.syncProfile()
    }

    /**
     * Validates the store's completed purchases that are unacknowledged or still pending for this user, and
     * acknowledges them to the store once validated. Failures are logged and left for the next refresh.
     */
    suspend fun refreshPurchases() {
        val plugin = iapPlugin.get() ?: return
        val pending = orderStore.getOrderIds(userDataStore.userData.userId)
        // The store plugin waits for its answer on the calling thread, so it is asked off the main thread.
        withContext(Dispatchers.IO) { plugin.getPurchases() }.orEmpty()
            .filter { it.purchaseState == IapPlugin.OnePurchase.PurchaseState.PURCHASED }
            .filter { !it.isAcknowledged || it.orderId in pending }
            .forEach { purchase ->
                try {
                    validatePurchase(purchase)
                    if (!purchase.isAcknowledged) plugin.acknowledgePurchase(purchase)
                } catch (e: Exception) {
                    Logger.error(e, "Validating order ${purchase.orderId} failed.")
                }
            }
    }
}
