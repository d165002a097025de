/*
 * Runs the in-app purchase screen's flow: it loads purchasable offers, starts a store purchase and
 * confirms a successful purchase with the backend. Every step reports through the `state`
 * LiveData, and the most recent failure cause is kept in `errorReason`. Offer loading and
 * purchasing both run through `launchWithSubscriptionCheck`, which re-fetches the user profile and
 * drops the work if it finds entitlement errors or an unknown existing subscription. The plugin
 * calls back into `onPurchaseSuccess` or `onPurchaseError`, possibly off the main thread. Failed
 * validations are retried in place and then handed to `IAPValidationService`.
 */
package tv.accedo.one.app.iap.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import binding.GlobalContext
import binding.create
import binding.entry
import features.findEnabledIap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.remote.ApiException
import remote.getOrThrow
import app.config.repository.BillingRepository
import app.config.repository.ConfigRepository
import app.config.repository.UserRepository
import tv.accedo.one.app.iap.IAPValidationService
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.ProfileComponent.Metadata.Errors.EntitlementsError
import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.core.plugins.interfaces.IapPlugin.IapException.Reason
import app.userdata.OrderStore
import app.userdata.UserDataStore
import javax.inject.Provider

class BillingViewModel(
    app: Application,
    configRepository: ConfigRepository,
    private val iapPluginProvider: Provider<IapPlugin>,
    private val userDataStore: UserDataStore,
    private val userRepository: UserRepository,
    private val billingRepository: BillingRepository,
    private val billingDataStore: OrderStore,
    private val analytics: OneAnalytics
): AndroidViewModel(app), IapPlugin.PurchaseListener {
    companion object {
        /**
         * Bounds both the profile re-fetch retries and the in-place purchase validation attempts.
         */
        const val RETRY_COUNT = 5L
    }

    /**
     * Holds the cause of the latest failure state, but only on paths that set it; the catch block
     * in `purchase` leaves it unchanged.
     */
    var errorReason: IapPlugin.IapException? = null
        private set

    //Billing attempt counter
    private var retryCounter: Int = 0

    /**
     * Resolved once at construction; when it is null, `init` skips all loading.
     */
    private val iapConfig = configRepository.s3Config.findEnabledIap()

    private val iapPlugin: IapPlugin? by lazy { iapPluginProvider.get() }

    private val mutableState = MutableLiveData(State.OFFERS_LOADING)

    /**
     * Mutated only by `loadingOffers`, which replaces its whole contents.
     */
    private val mutableSkuList = mutableListOf<IapPlugin.SkuDetails>()

    val authStateLiveData = userDataStore.getAuthStateFlow().asLiveData()

    val state: LiveData<State> = mutableState

    /**
     * Read-only view of the same list instance, so readers see contents loaded later.
     */
    val skuList: List<IapPlugin.SkuDetails> = mutableSkuList

    val currentSubscriptionSku: String
        get() = GlobalContext.resolve("{{user.subscription.sku}}")

    /**
     * Read once at construction, so a profile re-fetch afterwards does not change it.
     */
    val isUpdatingSubscription: Boolean = userDataStore.getUserData().hasSubscription

    /**
     * Fixed at construction: subscribing is allowed with no subscription, or with one whose SKU
     * resolves to a non-blank value.
     */
    val isUserSubscriptionAllowed: Boolean = !isUpdatingSubscription || !currentSubscriptionSku.isBlank()

    private val userId: String
        get() = userDataStore.getUserData().userId

    /**
     * Loading starts only when an IAP feature is enabled and the user is logged in; otherwise the
     * state goes straight to OFFERS_LOADING_FAILED.
     */
    init {
        if (iapConfig == null) {
            Logger.w("No IAP feature enabled. Not doing anything. iapConfig = $iapConfig")
            mutableState.value = State.OFFERS_LOADING_FAILED
        } else if (userDataStore.getAuthState() == AuthState.LOGGED_IN) {
            // `refreshPurchases` runs after `loadingOffers` even if offer loading failed, because
            // `loadingOffers` catches its own API and IAP failures.
            launchWithSubscriptionCheck(viewModelScope) {
                loadingOffers()
                billingRepository.refreshPurchases()
            }
        } else {
            Logger.w("No user is logged in. Not doing anything.")
            mutableState.value = State.OFFERS_LOADING_FAILED
        }
    }

    // Re-fetches the profile (with retries) and runs the block only if the user may subscribe.
    private fun launchWithSubscriptionCheck(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch {
            // Each emission fetches the profile once and throws if it lacks entitlements or
            // reports an entitlement error.
            flow {
                Logger.d("Re-fetching profile to validate existing entitlements.")
                userRepository.fetchProfile()
                    .getOrThrow()
                    .also {
                        it.metadata.errors?.entitlements?.let { entitlementError ->
                            throw entitlementError.toException()
                        }
                    }.let {
                        emit(it)
                    }
            }.retry(RETRY_COUNT) {
                // A failed fetch is retried up to RETRY_COUNT times with one-second pauses; if the
                // last attempt still fails, the catch below runs.
                delay(1_000)
                true
            }.catch {
                // This catch sits before `flowOn`, so it runs on Dispatchers.Default, which is why
                // the state is posted and not set directly.
                errorReason = IapPlugin.IapException(Reason.PROFILE_ENTITLEMENTS_UNAVAILABLE, "Failed to get user profile entitlements after $RETRY_COUNT attempt(s).")
                mutableState.postValue(State.OFFERS_LOADING_FAILED)
            }.flowOn(Dispatchers.Default)
                .collect {
                    // Collection runs in the caller's scope, so `block` and the direct `value`
                    // assignment stay on that scope's dispatcher.
                    if (isUserSubscriptionAllowed)
                        block(this)
                    else {
                        errorReason = IapPlugin.IapException(Reason.UNKNOWN_EXISTING_SUBSCRIPTION, "User has an existing subscription while the purchased SKU is unknown. Probably, user has subscribed on other platform.")
                        mutableState.value = State.UNKNOWN_EXISTING_SUBSCRIPTION
                    }
                }
        }

    private fun EntitlementsError.toException() = EntitlementsException(message)

    /**
     * Builds the purchase attributes for the "action.buy" event; `store` is an empty string when
     * no plugin is available.
     */
    private fun track(analytics: OneAnalytics, purchase: IapPlugin.OnePurchase, sku: IapPlugin.SkuDetails) {
        val purchaseAttributes = mapOf(
            "price" to sku.price,
            "currency" to sku.currency,
            "subscriptionPlan" to sku.subscriptionPeriod,
            "transactionId" to purchase.orderId,
            "receiptStatus" to purchase.purchaseState.toString(),
            "store" to (iapPlugin?.name ?: "")
        )
        analytics.track("action.buy", create(entry("purchase", purchaseAttributes)).merge(GlobalContext))
    }

    /**
     * Any exception other than ApiException or IapException propagates to the caller.
     */
    suspend fun loadingOffers() {
        try {
            Logger.d("Loading available purchase offers.")
            val iapConfig = iapConfig ?: throw IapPlugin.IapException(
                Reason.IAP_PLUGIN_UNAVAILABLE,
                "No IAP feature enabled. Ignoring the offers loading."
            )

            val skuCodes = withContext(Dispatchers.Default) {
                billingRepository.getProductSkus(iapConfig.key)
                    .getOrThrow()
                    .productSkus
            }.distinct()
            Logger.d("SKUs received: $skuCodes")

            val iapPlugin = iapPlugin ?: throw IapPlugin.IapException(
                Reason.IAP_PLUGIN_UNAVAILABLE,
                "IAP plugin not initialized, ignoring the offers loading.."
            )

            val skuDetails = withContext(Dispatchers.Default) {
                // A null result from the store becomes an empty list, so the state still reaches
                // OFFERS_LOADED with no offers.
                iapPlugin.getSkuDetails(skuCodes).orEmpty()
            }
            Logger.d("SKU Details found store: ${skuDetails.map { it.sku }}")

            mutableSkuList.clear()
            mutableSkuList.addAll(skuDetails)
            mutableState.value = State.OFFERS_LOADED
        } catch (e: ApiException) {
            errorReason = IapPlugin.IapException(Reason.ITEM_LIST_UNAVAILABLE, "Failed to fetch product SKUs from Contoso.")
            mutableState.value = State.OFFERS_LOADING_FAILED
            Logger.error(e)
        } catch (e: IapPlugin.IapException) {
            errorReason = e
            mutableState.value = State.OFFERS_LOADING_FAILED
            Logger.error(e)
        }
    }

    override fun onPurchaseError(iapException: IapPlugin.IapException) {
        Logger.w("onPurchaseError: ${iapException.reason} ${iapException.message}")
        errorReason = iapException
        // Posted because the plugin may call back from the IO context that `purchase` starts it
        // on.
        mutableState.postValue(State.PURCHASING_FAILED)
    }

    override fun onPurchaseSuccess(purchase: IapPlugin.OnePurchase, skuDetails: IapPlugin.SkuDetails?) {
        viewModelScope.launch {
            Logger.info("processPurchases: Saving orderId: ${purchase.orderId} as pending for user")
            // Records the order as pending before validation; each retry below records the same
            // orderId again.
            billingDataStore.addOrder(userId, purchase.orderId)
            try {
                billingRepository.validatePurchase(purchase)
                skuDetails?.let { track(analytics, purchase, it) }
                mutableState.value = State.PURCHASING_SUCCESS
            } catch (e: Exception) {
                Logger.error(e)
                // The counter is shared across calls. With RETRY_COUNT 5, failures 1 to 4 re-enter
                // this method, and the fifth resets the counter and gives up.
                retryCounter += 1
                if (retryCounter >= RETRY_COUNT) {
                    retryCounter = 0
                    errorReason = IapPlugin.IapException(
                        Reason.PURCHASE_VALIDATION_FAILED,
                        "Purchase validation failed, number of retries exhausted. Starting incremental retry service.",
                        purchase.orderId
                    )
                    mutableState.value = State.PURCHASING_FAILED
                    // Hands validation to the background service with a 10,000 ms argument after
                    // in-place attempts run out.
                    IAPValidationService.start(getApplication(), 10_000L)
                } else {
                    Logger.d("validatePurchase: Validation has failed. Trying again: ${retryCounter + 1}/${RETRY_COUNT}")
                    // Retries by re-entering the method, which launches a new coroutine that
                    // repeats the save and the validation.
                    onPurchaseSuccess(purchase, skuDetails)
                }
            }
        }
    }

    fun purchase(activity: Activity, skuDetails: IapPlugin.SkuDetails) {
        // Set synchronously. If the subscription check fails, the state moves to
        // OFFERS_LOADING_FAILED or UNKNOWN_EXISTING_SUBSCRIPTION instead of a purchasing state.
        mutableState.value = State.PURCHASING

        launchWithSubscriptionCheck(viewModelScope) {
            try {
                val plugin = iapPlugin ?: throw IapPlugin.IapException(
                    Reason.IAP_PLUGIN_UNAVAILABLE,
                    "IAP plugin not initialized, ignoring purchase request for sku ${skuDetails.sku}."
                )
                withContext(Dispatchers.IO) {
                    // Passes this view model as the listener, so the outcome arrives through
                    // `onPurchaseSuccess` or `onPurchaseError`.
                    plugin.purchase(activity, skuDetails, this@BillingViewModel)
                }
            } catch (e: Exception) {
                Logger.error(e,"Failed to purchase '${skuDetails.sku}'.")
                mutableState.value = State.PURCHASING_FAILED
            }
        }
    }

    /**
     * Thrown inside the profile flow; the retry and catch steps handle it.
     */
    class EntitlementsException(message: String) : Exception(message)

    enum class State {
        UNKNOWN_EXISTING_SUBSCRIPTION,
        OFFERS_LOADING,
        OFFERS_LOADING_FAILED,
        OFFERS_LOADED,
        PURCHASING,
        PURCHASING_SUCCESS,
        PURCHASING_FAILED
    }
}
