/*
 * Robolectric tests of AmazonIapPlugin against the stub PurchasingService, whose answers are
 * posted to the main looper. That looper runs only when a test idles it, so await runs plugin
 * calls on an IO thread and idles the main looper until they finish. AppstoreTestAccess sets
 * whether the stub's user pays; the After method turns paying off, which also drops the stub's
 * receipts.
 */
package tv.accedo.one.iap.amazon

import android.app.Activity
import android.os.Looper
import com.amazon.device.iap.AppstoreTestAccess
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.RequestId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.accedo.one.core.plugins.interfaces.IapPlugin

@RunWith(RobolectricTestRunner::class)
class AmazonIapPluginTest {
    /**
     * Built once per test instance, from the Robolectric application.
     */
    private val plugin = AmazonIapPlugin(RuntimeEnvironment.getApplication())

    /** Runs [block] off the main thread while the main looper delivers the Appstore's answers. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO, block = block)
        // Each pass delivers the answers queued so far, then gives the IO thread 5 ms before the
        // next check.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The job has already finished here, so runBlocking returns its result at once, or
        // rethrows what the block threw.
        return runBlocking { result.await() }
    }

    /** A listener that hands the purchase, or the error's reason, to [outcome]. */
    private fun listener(outcome: (Any) -> Unit) = object : IapPlugin.PurchaseListener {
        override fun onPurchaseSuccess(purchase: IapPlugin.OnePurchase, skuDetails: IapPlugin.SkuDetails?) = outcome(purchase)

        // Only the reason is handed on, so the tests compare reasons rather than exceptions.
        override fun onPurchaseError(error: IapPlugin.IapException) = outcome(error.reason)
    }

    private fun purchase(sku: IapPlugin.SkuDetails): Any {
        var outcome: Any? = null
        // setup() takes the activity to resumed; the stub answers FAILED to a purchase made with
        // no resumed activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        await { plugin.purchase(activity, sku, listener { outcome = it }) }
        // The plugin call may return before the listener hears back, so the looper is idled until
        // an outcome is set.
        while (outcome == null) shadowOf(Looper.getMainLooper()).idle()
        return outcome!!
    }

    @After
    fun stopPaying() = AppstoreTestAccess.setPaid(false)

    @Test
    fun offersTheSubscriptionsAndAPurchaseEndsUnpaid() {
        // The stub leaves "unknown" out, so two SKUs come back, in the order asked for.
        val skus = await { plugin.getSkuDetails(listOf("stub.premium.monthly", "stub.premium.yearly", "unknown")) }

        // The plugin turns the stub's "Monthly" and "Annually" into the periods "P1M" and "P1Y".
        assertEquals(listOf("P1M", "P1Y"), skus.map { it.subscriptionPeriod })
        // An unpaid user gets FAILED from the stub, which reaches the listener as the UNKNOWN
        // reason.
        assertEquals(IapPlugin.IapException.Reason.UNKNOWN, purchase(skus[0]))
        assertEquals(emptyList<IapPlugin.OnePurchase>(), await { plugin.getPurchases() })
    }

    @Test
    fun aUserWhoPaysGetsAReceipt() {
        AppstoreTestAccess.setPaid(true)
        val sku = await { plugin.getSkuDetails(listOf("stub.premium.yearly")) }.single()

        val purchase = purchase(sku) as IapPlugin.OnePurchase
        assertEquals(listOf("stub.premium.yearly"), purchase.skus)
        // The one receipt held is the one that this purchase made, matched by its order id.
        assertEquals(listOf(purchase.orderId), await { plugin.getPurchases() }.map { it.orderId })
    }

    @Test
    fun aSecondPurchaseWhileTheFirstIsPendingLeavesTheFirstItsResult() {
        AppstoreTestAccess.setPaid(true)
        val sku = await { plugin.getSkuDetails(listOf("stub.premium.yearly")) }.single()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcomes = mutableListOf<Pair<String, Any>>()

        // Both purchases start on the test thread before the looper is idled, so the answer to the
        // first is still queued when the second starts.
        runBlocking {
            plugin.purchase(activity, sku, listener { outcomes += "first" to it })
            plugin.purchase(activity, sku, listener { outcomes += "second" to it })
        }
        shadowOf(Looper.getMainLooper()).idle()

        // The second purchase is refused with PURCHASE_ALREADY_IN_PROGRESS before the first's
        // answer, queued earlier, is delivered at the idle above.
        assertEquals(listOf("second", "first"), outcomes.map { it.first })
        assertEquals(IapPlugin.IapException.Reason.PURCHASE_ALREADY_IN_PROGRESS, outcomes[0].second)
        assertTrue(outcomes[1].second is IapPlugin.OnePurchase)
    }

    @Test
    fun aFailedProductAnswerFailsTheRequestInsteadOfTheCallback() {
        // Delivers whatever is already queued on the main looper before the request starts.
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("OPT_IN_USAGE")
        val request = GlobalScope.async(Dispatchers.IO) { runCatching { plugin.getSkuDetails(listOf("stub.premium.yearly")) } }
        // Answered until the request ends: an answer that comes before the request closes its wait
        // is reset by it, as an earlier request's answer would be.
        while (!request.isCompleted) {
            // Each answer carries a new RequestId and goes straight to the plugin from the test
            // thread, not through the looper.
            plugin.onProductDataResponse(ProductDataResponse(RequestId(), ProductDataResponse.RequestStatus.FAILED, emptyMap()))
            Thread.sleep(5)
        }

        // runCatching holds the request's exception, so the failure arrives as the request's
        // IapException, not through a callback.
        val error = runBlocking { request.await() }.exceptionOrNull() as IapPlugin.IapException
        assertEquals(IapPlugin.IapException.Reason.UNKNOWN, error.reason)
    }
}
