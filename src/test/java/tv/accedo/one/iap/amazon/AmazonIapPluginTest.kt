package tv.accedo.one.iap.amazon

import android.app.Activity
import android.os.Looper
import com.amazon.device.iap.AppstoreTestAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.accedo.one.core.plugins.interfaces.IapPlugin

@RunWith(RobolectricTestRunner::class)
class AmazonIapPluginTest {
    private val plugin = AmazonIapPlugin(RuntimeEnvironment.getApplication())

    /** Runs [block] off the main thread while the main looper delivers the Appstore's answers. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO, block = block)
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { result.await() }
    }

    private fun purchase(sku: IapPlugin.SkuDetails): Any {
        var outcome: Any? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        await {
            plugin.purchase(activity, sku, object : IapPlugin.PurchaseListener {
                override fun onPurchaseSuccess(purchase: IapPlugin.OnePurchase, skuDetails: IapPlugin.SkuDetails?) {
                    outcome = purchase
                }

                override fun onPurchaseError(error: IapPlugin.IapException) {
                    outcome = error.reason
                }
            })
        }
        while (outcome == null) shadowOf(Looper.getMainLooper()).idle()
        return outcome!!
    }

    @After
    fun stopPaying() = AppstoreTestAccess.setPaid(false)

    @Test
    fun offersTheSubscriptionsAndAPurchaseEndsUnpaid() {
        val skus = await { plugin.getSkuDetails(listOf("stub.premium.monthly", "stub.premium.yearly", "unknown")) }

        assertEquals(listOf("P1M", "P1Y"), skus.map { it.subscriptionPeriod })
        assertEquals(IapPlugin.IapException.Reason.UNKNOWN, purchase(skus[0]))
        assertEquals(emptyList<IapPlugin.OnePurchase>(), await { plugin.getPurchases() })
    }

    @Test
    fun aUserWhoPaysGetsAReceipt() {
        AppstoreTestAccess.setPaid(true)
        val sku = await { plugin.getSkuDetails(listOf("stub.premium.yearly")) }.single()

        val purchase = purchase(sku) as IapPlugin.OnePurchase
        assertEquals(listOf("stub.premium.yearly"), purchase.skus)
        assertEquals(listOf(purchase.orderId), await { plugin.getPurchases() }.map { it.orderId })
    }
}
