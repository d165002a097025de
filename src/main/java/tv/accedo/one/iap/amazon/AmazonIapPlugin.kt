/*
 * Connects the Amazon Appstore purchasing service to the IapPlugin interface, using one object as
 * both the plugin and the store's listener. getSkuDetails() and getPurchases() take a mutex and
 * wait for the job that registers the listener. Each then closes inProgress, sends a
 * PurchasingService request and blocks its thread until the matching callback stores results or an
 * exception in fields and opens inProgress again. purchase() does not wait: it stores the listener
 * and SKU, and onPurchaseResponse() reports the result to that listener and clears both. Fulfilled
 * receipt IDs are kept in shared preferences, so a receipt is reported as fulfilled at most once
 * and its mapped purchase shows whether it is acknowledged.
 */
package tv.accedo.one.iap.amazon

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.ConditionVariable

import com.amazon.device.drm.LicensingService
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import logging.Logger

import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.core.plugins.interfaces.IapPlugin.OnePurchase
import tv.accedo.one.core.plugins.interfaces.IapPlugin.OneSkuType
import tv.accedo.one.core.plugins.interfaces.IapPlugin.PurchaseListener
import tv.accedo.one.core.plugins.interfaces.IapPlugin.SkuDetails

/**
 * The callbacks below run on this same instance and write the fields that the suspend methods read
 * after they wake, so request and response share state only through these properties.
 */
class AmazonIapPlugin(
    val application: Application,
) : IapPlugin, PurchasingListener {
    val key: String = "amazon"

    override fun getName(): String = "Amazon Appstore"

    companion object {
        /**
         * Each create() call builds a new instance, and each instance registers itself as the
         * store's listener in init.
         */
        @JvmField
        val FACTORY = object : IapPlugin.PluginFactory {
            override fun create(application: Application): IapPlugin {
                return AmazonIapPlugin(application)
            }
        }
        /**
         * Upper bound for lock(); after this many milliseconds the waiting method goes on with
         * whatever the fields hold.
         */
        const val FETCH_WAIT_TIME = 30_000L // Milliseconds
    }

    /**
     * Filled from purchase-update and user-data responses. A null there keeps the previous value,
     * and toOnePurchase() uses "" as accountId while this is still null.
     */
    var currentUserData: UserData? = null
    // Replaced, never changed in place, so a caller reading it after a timeout gets a whole list
    // while later pages still arrive.
    @Volatile
    var receipts = listOf<Receipt>()
    /**
     * Replaced wholesale by onProductDataResponse(), and set to an empty list when the store
     * reports an error.
     */
    var skuDetails = listOf<SkuDetails>()
    /**
     * Set together with currentPurchasingSkuDetails in purchase() and cleared after any purchase
     * response. A non-null SKU here means a purchase is still awaiting its response.
     */
    var purchaseCallback: PurchaseListener? = null
    var currentPurchasingSkuDetails: SkuDetails? = null
    /**
     * Starts open; each request closes it before it is sent.
     */
    var inProgress = ConditionVariable(true)
    /**
     * Reset to null before each request, so a stale error from an earlier call is never thrown
     * again.
     */
    var purchaseListException: IapPlugin.IapException? = null
    var skuDetailsException: IapPlugin.IapException? = null

    // Receipt IDs that have already been reported as fulfilled
    private val fulfillmentOrders = application.getSharedPreferences(application.packageName + ":amazonFulfillment", Application.MODE_PRIVATE)

    /**
     * Serialises the public suspend methods, so only one request at a time closes and waits on
     * inProgress. purchase() holds it only until the request is sent, not until the response.
     */
    private val mutex: Mutex = Mutex()
    /**
     * Joined at the start of each public suspend method, so no store request is sent before
     * registerListener() has run on the main thread.
     */
    private var job: Job? = null

    /**
     * Becomes true only after the resumed-activity event reached a store callback; purchase()
     * refuses to start while it is false.
     */
    private var isActivityRegistered = false

    init {
        Logger.d("Amazon IAP initialization...")
        job = GlobalScope.launch(Dispatchers.Main) {
            PurchasingService.registerListener(application.applicationContext, this@AmazonIapPlugin)
            Logger.d("Amazon IAP initialization finished.")
        }
        Logger.d("IS_SANDBOX_MODE: " + LicensingService.getAppstoreSDKMode())
    }

    override suspend fun acknowledgePurchase(purchase: OnePurchase) {
        mutex.withLock {
            job?.join()

            // Example: the first call for receipt "R1" finds false, notifies the store and stores
            // true. A later call for "R1" finds true and skips the store. apply() writes to disk
            // asynchronously, but the in-memory value is updated at once.
            if (!fulfillmentOrders.getBoolean(purchase.orderId, false)) {
                PurchasingService.notifyFulfillment(purchase.orderId, FulfillmentResult.FULFILLED)
                fulfillmentOrders.edit().putBoolean(purchase.orderId, true).apply()
                Logger.d("acknowledgePurchase() has been invoked and FULFILLED status has been reported.")
            } else {
                Logger.d("acknowledgePurchase() has been invoked and it's already fulfilled. Skipping notifyFulfillment() call.")
            }
        }
    }

    private fun clearPurchasingItem() {
        purchaseCallback = null
        currentPurchasingSkuDetails = null
    }

    override suspend fun getPurchases(): List<OnePurchase> {
        mutex.withLock {
            job?.join()

            // Cleared first because onPurchaseUpdatesResponse() appends each page to the current
            // list instead of replacing it.
            receipts = emptyList()
            purchaseListException = null
            inProgress.close()
            // The first page is requested with true. Follow-up pages from the callback use false.
            Logger.v("getPurchaseUpdates() has been invoked, request ID: " + PurchasingService.getPurchaseUpdates(true))
            // Blocks the calling thread, not just the coroutine, while the mutex is held, until
            // the last page, an error or the timeout.
            lock()
            purchaseListException?.let { throw it }
            // Canceled receipts are dropped, so the result holds only receipts that are not
            // canceled.
            return receipts.filter {
                !it.isCanceled
            }.map {
                it.toOnePurchase()
            }
        }
    }

    override suspend fun getSkuDetails(skuIds: List<String>): List<SkuDetails> {
        mutex.withLock {
            job?.join()

            skuDetailsException = null
            inProgress.close()
            // Copying into a HashSet collapses duplicate SKU IDs, so ["a","a"] sends one ID.
            Logger.d("getProductData() has been invoked by getSkuDetails(). request ID: " + PurchasingService.getProductData(HashSet(skuIds)))
            lock()
            skuDetailsException?.let { throw it }
            Logger.d("getSkuDetails() result: $skuDetails")
            // On timeout this is whatever an earlier response left, since this method does not
            // clear the list before sending.
            return skuDetails
        }
    }

    /**
     * Blocks the calling thread until a listener callback calls unlock(), or for at most
     * FETCH_WAIT_TIME (30 s). The caller closes inProgress before sending its request, so an open
     * state left by an earlier response does not release this wait at once, and a response that
     * comes before this wait still does. On timeout the caller just reads whatever the fields hold
     * by then.
     */
    private fun lock() {
        inProgress.block(FETCH_WAIT_TIME)
    }

    override suspend fun purchase(activity: Activity, skuDetails: SkuDetails, listener: PurchaseListener) {
        mutex.withLock {
            job?.join()

            // Must run before the flag check below; if the reflection fails, the flag stays false
            // and the purchase ends with UNKNOWN.
            triggerActivityLifecycleCallbacks(activity)
            if (isActivityRegistered) {
                if (currentPurchasingSkuDetails != null) {
                    listener.onPurchaseError(IapPlugin.IapException(IapPlugin.IapException.Reason.PURCHASE_ALREADY_IN_PROGRESS))
                } else {
                    purchaseCallback = listener
                    currentPurchasingSkuDetails = skuDetails
                    // The result is not returned here. It reaches the listener later through
                    // onPurchaseResponse().
                    val requestId = PurchasingService.purchase(skuDetails.sku)
                    Logger.d("purchase() has been invoked, SKU details: $skuDetails, request ID: $requestId")
                }
            } else {
                listener.onPurchaseError(IapPlugin.IapException(IapPlugin.IapException.Reason.UNKNOWN))
            }
        }
    }

    /**
     * purchaseState is always PURCHASED and purchaseToken is always empty. isAcknowledged is read
     * from the fulfillment preferences at mapping time, and the purchase counts as auto-renewing
     * whenever the receipt has no cancel date.
     */
    private fun Receipt.toOnePurchase() = OnePurchase(
        iapPluginKey = key,
        skuIds = listOf(sku),
        skuType = when (this.productType) {
            ProductType.SUBSCRIPTION -> OneSkuType.SUBSCRIPTION
            else -> OneSkuType.IN_APP_PURCHASE
        },
        orderId = receiptId, // The receipt ID serves as the order ID
        accountId = currentUserData?.userId ?: "",
        packageName = application.packageName,
        purchaseTime = purchaseDate.time,
        purchaseState = OnePurchase.PurchaseState.PURCHASED,
        purchaseToken = "",
        isAcknowledged = fulfillmentOrders.getBoolean(receiptId, false),
        isAutoRenewing = cancelDate == null,
        originalJson = this.toJSON().toString(),
    )

    /**
     * The store's period names become ISO 8601 durations, e.g. "Quarterly" gives "P3M". A null or
     * unlisted period gives "", and currency is always empty.
     */
    private fun Product.toOneSkuDetails() = SkuDetails(
        type = when (this.productType) {
            ProductType.SUBSCRIPTION -> OneSkuType.SUBSCRIPTION
            else -> OneSkuType.IN_APP_PURCHASE
        },
        sku = this.sku,
        title = this.title ?: "",
        description = this.description ?: "",
        price = this.price ?: "",
        currency = "",
        billingPeriod = when (this.subscriptionPeriod) {
            "Weekly" -> "P1W"
            "Monthly" -> "P1M"
            "SemiAnnually" -> "P6M"
            "BiMonthly" -> "P2M"
            "BiWeekly" -> "P2W"
            "Quarterly" -> "P3M"
            "Annually" -> "P1Y"
            else -> ""
        },
        originalJson = this@toOneSkuDetails.toJSON().toString(),
    )

    /**
     * Releases the thread blocked in lock(). If nothing is waiting, inProgress stays open until
     * the next request closes it.
     */
    private fun unlock() {
        inProgress.open()
    }

    private fun updateUserData(userData: UserData?) {
        // A null argument keeps the earlier user data instead of erasing it.
        currentUserData = userData ?: currentUserData
    }

    override fun onProductDataResponse(response: ProductDataResponse?) {
        Logger.d("onProductDataResponse(), response: ${response?.toJSON()}")

        // A null response or any unlisted status maps to UNKNOWN.
        val errorResponse = when (response?.requestStatus) {
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                Logger.d("onProductDataResponse(): Successful product response: ${response.productData}.")
                null
            }
            ProductDataResponse.RequestStatus.NOT_SUPPORTED -> IapPlugin.IapException.Reason.ITEM_UNAVAILABLE
            else -> IapPlugin.IapException.Reason.UNKNOWN
        }

        if (errorResponse == null) {
            // Only the map's values are used; each Product carries its own SKU.
            skuDetails = response?.productData?.map {
                it.value.toOneSkuDetails()
            } ?: emptyList()
        } else {
            Logger.w("onProductDataResponse() errorResponse: $response")
            skuDetails = emptyList()
            // getSkuDetails() throws this on its own thread once unlock() below releases it; thrown
            // here, it would escape the store's callback.
            skuDetailsException = IapPlugin.IapException(errorResponse, response.toString())
        }
        unlock()
    }

    /**
     * Does not call unlock(), because purchase() never blocks on inProgress.
     */
    override fun onPurchaseResponse(response: PurchaseResponse?) {
        Logger.d("onPurchaseResponse(), response: ${response?.toJSON()}")

        val errorResponse = when (response?.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> null
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> IapPlugin.IapException.Reason.ITEM_ALREADY_OWNED
            PurchaseResponse.RequestStatus.INVALID_SKU,
            PurchaseResponse.RequestStatus.NOT_SUPPORTED -> IapPlugin.IapException.Reason.ITEM_UNAVAILABLE
            else -> IapPlugin.IapException.Reason.UNKNOWN
        }

        val receipt = response?.receipt
        // Local copy that shadows the skuDetails field; it is the SKU saved by purchase(), not the
        // fetched product list.
        val skuDetails = currentPurchasingSkuDetails

        // Success reaches the listener only when the store reports success, a receipt is present
        // and a SKU was saved; every other combination becomes an error.
        if (errorResponse == null) {
            if (receipt != null) {
                if (skuDetails != null) {
                    Logger.d("onPurchaseResponse(): Successful purchase of (${skuDetails.sku}) with a receipt: $receipt.")
                    purchaseCallback?.onPurchaseSuccess(receipt.toOnePurchase(), skuDetails)
                } else {
                    Logger.w("onPurchaseResponse(): No relevant SKU details for successful purchase with a receipt: $receipt.")
                    purchaseCallback?.onPurchaseError(IapPlugin.IapException(IapPlugin.IapException.Reason.UNKNOWN, "No relevant SKU details for successful purchase."))
                }
            } else {
                Logger.w("onPurchaseResponse(): No receipt while success response.")
                purchaseCallback?.onPurchaseError(IapPlugin.IapException(IapPlugin.IapException.Reason.UNKNOWN, "No receipt while success response."))
            }
        } else {
            Logger.w("onPurchaseResponse() errorResponse: $response")
            purchaseCallback?.onPurchaseError(IapPlugin.IapException(errorResponse, response.toString()))
        }

        // Runs after every outcome, so a failed purchase does not block the next one with
        // PURCHASE_ALREADY_IN_PROGRESS.
        clearPurchasingItem()
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse?) {
        Logger.d("onPurchaseUpdatesResponse(), response: ${response?.toJSON()}")

        updateUserData(response?.userData)

        val errorResponse = when (response?.requestStatus) {
            PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> null
            PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED -> IapPlugin.IapException.Reason.ITEM_LIST_UNAVAILABLE
            else -> IapPlugin.IapException.Reason.UNKNOWN
        }

        if (errorResponse == null) {
            val responseReceipts: List<Receipt> = response?.receipts ?: emptyList()
            val receiptIds = receipts.map { it.receiptId }
            // Merges without repeating receipt IDs: current [A,B] plus page [B,C] gives [A,B,C].
            receipts = receipts + responseReceipts.filter { !receiptIds.contains(it.receiptId) }
            // Returning without unlock() keeps getPurchases() blocked until the last page arrives
            // or the wait times out. After a timeout it returns the pages gathered so far.
            if (response?.hasMore() == true) {
                Logger.d("It has more receipts, let's invoke the getPurchaseUpdate() again for the next page.")
                PurchasingService.getPurchaseUpdates(false)
                return
            } else {
                Logger.d("onPurchaseUpdatesResponse(): Successful receipt list: $receipts")
            }
        } else {
            Logger.w("onPurchaseUpdatesResponse() errorResponse: $response")
            // getPurchases() throws this on its own thread once unlock() below releases it.
            purchaseListException = IapPlugin.IapException(errorResponse, response.toString())
        }
        unlock()
    }

    override fun onUserDataResponse(response: UserDataResponse?) {
        Logger.d("onUserDataResponse(), response: ${response?.toJSON()}")
        // Only updates the stored user data and never opens inProgress.
        updateUserData(response?.userData)
    }

    /**
     * Workaround by injecting Activity Lifecycle events to Amazon IAP's listeners.
     *
     * @param activity The activity that is currently active.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("PrivateApi")
    fun triggerActivityLifecycleCallbacks(activity: Activity) {
        // Reads the Application's private mActivityLifecycleCallbacks list by reflection and sends
        // onActivityResumed to the first callback whose class name starts with "com.amazon". It
        // runs only until it succeeds once. A missing field, a failed cast or no matching callback
        // (first() throws) is logged. The flag then stays false, so the next purchase() tries
        // again.
        try {
            if (!isActivityRegistered) {
                val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").also {
                    it.isAccessible = true
                }.get(application) as List<Application.ActivityLifecycleCallbacks>
                callbacks.first {
                    it::class.java.name.startsWith("com.amazon")
                }.onActivityResumed(activity)
                isActivityRegistered = true
                Logger.d("triggerActivityLifecycleCallbacks() finished successfully")
            }
        } catch (e: Exception) {
            Logger.i(e, "Could not fix Amazon IAP, exception occurred!")
        }
    }
}
