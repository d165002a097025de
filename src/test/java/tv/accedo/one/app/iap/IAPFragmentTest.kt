package tv.accedo.one.app.iap

import android.view.View
import android.widget.TextView
import app.userdata.OrderStore
import app.userdata.UserDataStore
import com.amazon.device.iap.AppstoreTestAccess
import com.goalcast.goalcast.R
import java.time.Duration
import java.util.function.Predicate
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Buying a subscription from the started app's menu, signed in, against the stand-in Appstore and backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IAPFragmentTest {
    private val app = AppDriver { registerUser("fan@example.com", "secret1") }
    /**
     * A getter, so each read builds a new store and sees the latest saved user data.
     */
    private val userDataStore get() = UserDataStore(RuntimeEnvironment.getApplication())

    @After
    fun close() {
        // The paid flag is static state on PurchasingService, so it is reset here to keep it from
        // carrying into the next test.
        AppstoreTestAccess.setPaid(false)
        app.close()
    }

    /** Opens the offers from the menu, checks the first and buys it; returns the message shown. */
    private fun buyTheMonthlyPlan(): TextView {
        app.start().signIn("fan@example.com", "secret1").tap("Subscribe")
        app.find("Premium, monthly")
        app.find("$4.99")
        app.activity.requireViewById<View>(R.id.iap_offer_buy).performClick()
        val message = app.activity.requireViewById<TextView>(R.id.iap_message_text)
        // The message view exists before it is shown, so the test polls until it becomes visible.
        app.waitUntil { message.isShown }
        return message
    }

    @Test
    fun anUnpaidPurchaseIsRefused() {
        // Without a payment the store reports the status UNKNOWN, which is shown in brackets, and
        // the user is not marked a subscriber.
        assertEquals("The purchase did not go through. (UNKNOWN)", buyTheMonthlyPlan().text.toString())
        assertFalse(userDataStore.userData.isSubscriber)
    }

    @Test
    fun aPaidPurchaseIsValidatedAndTheProfileHasTheSubscription() {
        AppstoreTestAccess.setPaid(true)
        // Only receipts starting with stub-receipt- are accepted as paid.
        app.backend.receiptPaid = Predicate { it.startsWith("stub-receipt-") }

        assertEquals("Your subscription is active.", buyTheMonthlyPlan().text.toString())
        // The subscriber flag may update after the message appears, so the test waits for it.
        app.waitUntil { userDataStore.userData.isSubscriber }
    }

    @Test
    fun aPurchaseTheBackendRefusesIsRetriedByTheValidationService() {
        AppstoreTestAccess.setPaid(true)
        buyTheMonthlyPlan()
        val orders = OrderStore(RuntimeEnvironment.getApplication())
        val userId = userDataStore.userData.userId
        // With no receiptPaid predicate set, the backend refuses the receipt and exactly one order
        // stays stored for the user.
        assertEquals(1, orders.getOrderIds(userId).size)
        // This is the intent the app used to start the validation service. Robolectric records it
        // but does not run the service, so the test starts it below with that intent.
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService

        app.backend.receiptPaid = Predicate { it.startsWith("stub-receipt-") }
        // The predicate is set first so the retry is accepted; startCommand is called with flags 0
        // and start id 1.
        Robolectric.buildService(IAPValidationService::class.java, start).create().startCommand(0, 1)
        // Runs ten seconds of main-looper time so the service's queued work can proceed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        app.waitUntil { orders.getOrderIds(userId).isEmpty() && userDataStore.userData.isSubscriber }
    }
}
