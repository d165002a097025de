package tv.accedo.one.app.iap

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.config.repository.BillingRepository
import app.userdata.OrderStore
import app.userdata.UserDataStore
import dagger.android.DaggerService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Validates the signed-in user's pending orders (those [OrderStore] still holds) against the backend through
 * [BillingRepository], after the delay it is started with. When orders are still pending afterwards it
 * broadcasts [ACTION_RETRY] with a doubled delay, which [IAPValidationServiceBroadcastReceiver] turns into the
 * next start.
 */
class IAPValidationService : DaggerService() {

    companion object {
        const val ACTION_RETRY = "tv.accedo.one.app.iap.action.RETRY_VALIDATION"
        const val EXTRA_DELAY = "extra_delay"
        const val EXTRA_USER_ID = "extra_userId"

        private const val MIN_RETRY_DELAY = 10_000L
        private const val MAX_RETRY_DELAY = 60 * 60_000L

        /** Starts a validation round for the pending orders after [delay] milliseconds. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, delay: Long = 0L) {
            context.startService(Intent(context, IAPValidationService::class.java).putExtra(EXTRA_DELAY, delay))
        }

        /** The delay of the round after one that waited [delay]: twice as long, from 10 s up to one hour. */
        fun nextDelay(delay: Long): Long = (delay * 2).coerceIn(MIN_RETRY_DELAY, MAX_RETRY_DELAY)
    }

    @Inject
    lateinit var billingRepository: BillingRepository

    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var orderStore: OrderStore

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var round: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val delay = intent?.getLongExtra(EXTRA_DELAY, 0L) ?: 0L
        // A new start replaces a round that is still waiting.
        round?.cancel()
        round = scope.launch {
            delay(delay)
            val userId = userDataStore.userData.userId
            if (userId.isNotEmpty() && orderStore.getOrderIds(userId).isNotEmpty()) {
                Logger.d("Validating pending orders of user $userId.")
                billingRepository.refreshPurchases()
                if (orderStore.getOrderIds(userId).isNotEmpty()) {
                    Logger.w("Orders of user $userId are still pending, retrying in ${nextDelay(delay)} ms.")
                    sendBroadcast(
                        Intent(ACTION_RETRY).setPackage(packageName)
                            .putExtra(EXTRA_USER_ID, userId)
                            .putExtra(EXTRA_DELAY, nextDelay(delay))
                    )
                }
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
