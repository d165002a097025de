package tv.accedo.one.app.iap

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.config.FeatureFlags
import app.config.repository.AuthRepository
import app.config.repository.BillingRepository
import app.config.repository.ConfigRepository
import app.config.repository.UserRepository
import app.parser.OneParser
import app.plugins.PluginLoader
import app.remote.AuthApi
import app.remote.ConfigApi
import app.remote.PurchaseApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.remote.UserApi
import app.userdata.OrderStore
import app.userdata.UserDataStore
import app.userdata.UserSettings
import com.amazon.device.iap.AppstoreTestAccess
import com.goalcast.goalcast.databinding.FragmentIapBinding
import com.goalcast.goalcast.databinding.IapOfferBinding
import java.time.Duration
import java.util.function.Predicate
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import parsing.ParserAdapter
import storage.DatabaseImpl
import stubs.backend.StubBackend
import tv.accedo.one.app.iap.billing.BillingViewModel
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.plugins.interfaces.IapPlugin

@RunWith(RobolectricTestRunner::class)
@Config(application = IapTestApplication::class)
class IAPFragmentTest {
    private val application = RuntimeEnvironment.getApplication() as IapTestApplication
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(ParserAdapter(parser), variation, OkHttpClient())
    private val configRepository = ConfigRepository(
        application, ResponseHandler(), services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), UserSettings(application),
        variation, "en"
    )
    private val userDataStore = UserDataStore(application)
    private val userRepository = UserRepository(services.createService(UserApi::class.java), userDataStore, ResponseHandler())
    private val orderStore = OrderStore(application)
    private lateinit var plugin: IapPlugin
    private lateinit var billingRepository: BillingRepository
    private lateinit var viewModel: BillingViewModel

    @Before
    fun signIn() {
        backend.registerUser("fan@example.com", "correct-horse")
        runBlocking {
            configRepository.refreshBootstrap()
            configRepository.refreshS3Config()
            AuthRepository(services.createService(AuthApi::class.java), userDataStore, ResponseHandler()).login(
                JsonObject(mapOf("email" to JsonPrimitive("fan@example.com"), "password" to JsonPrimitive("correct-horse")))
            )
        }
        plugin = PluginLoader(application).createIapPlugin(FeatureFlags.findEnabledIap(configRepository.getS3Config())!!)!!
        billingRepository = BillingRepository(
            application, services.createService(PurchaseApi::class.java), userDataStore, userRepository, orderStore,
            { plugin }, ResponseHandler()
        )
        application.injector = { target ->
            when (target) {
                is IAPFragment -> target.viewModelProvider = Provider {
                    BillingViewModel(
                        application, configRepository, { plugin }, userDataStore, userRepository, billingRepository,
                        orderStore, OneAnalytics(UserSettings(application), PluginLoader(application), configRepository)
                    ).also { viewModel = it }
                }
                is IAPValidationService -> {
                    target.billingRepository = billingRepository
                    target.userDataStore = userDataStore
                    target.orderStore = orderStore
                }
            }
        }
    }

    @After
    fun stop() {
        AppstoreTestAccess.setPaid(false)
        backend.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // The store plugin posts its request and then waits for the answer; idling the main looper
            // only now and then leaves it time to start waiting before the answer comes.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", condition())
    }

    /** Opens the purchase screen, waits for its offers and buys the first; returns the screen's views. */
    private fun buyFirstOffer(): FragmentIapBinding {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, IAPFragment()).commitNow()
        val screen = FragmentIapBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        waitFor { screen.offers.childCount == 2 }
        val offer = IapOfferBinding.bind(screen.offers.getChildAt(0))
        assertEquals(listOf("Premium, monthly", "$4.99"), listOf(offer.title.text.toString(), offer.price.text.toString()))
        offer.buyButton.performClick()
        waitFor { viewModel.state.value == BillingViewModel.State.PURCHASING_SUCCESS || viewModel.state.value == BillingViewModel.State.PURCHASING_FAILED }
        return screen
    }

    @Test
    fun aPaidPurchaseIsValidatedAndTheProfileGetsTheSubscription() {
        AppstoreTestAccess.setPaid(true)
        backend.receiptPaid = Predicate { it.startsWith("stub-receipt-") }

        val screen = buyFirstOffer()

        assertEquals(BillingViewModel.State.PURCHASING_SUCCESS, viewModel.state.value)
        waitFor { userDataStore.userData.isSubscriber }
        assertEquals(emptySet<String>(), orderStore.getOrderIds(userDataStore.userData.userId))
        assertEquals(View.VISIBLE, screen.messageText.visibility)
    }

    @Test
    fun anUnpaidPurchaseEndsWithItsError() {
        val screen = buyFirstOffer()

        assertEquals(BillingViewModel.State.PURCHASING_FAILED, viewModel.state.value)
        assertEquals(IapPlugin.IapException.Reason.UNKNOWN, viewModel.errorReason?.reason)
        assertTrue(screen.messageText.text.endsWith("(UNKNOWN)"))
        assertFalse(userDataStore.userData.isSubscriber)
    }

    @Test
    fun aPurchaseTheBackendRefusesStaysPendingUntilTheServiceValidatesIt() {
        AppstoreTestAccess.setPaid(true)

        buyFirstOffer()

        assertEquals(IapPlugin.IapException.Reason.PURCHASE_VALIDATION_FAILED, viewModel.errorReason?.reason)
        val userId = userDataStore.userData.userId
        assertEquals(1, orderStore.getOrderIds(userId).size)
        val start = shadowOf(application).nextStartedService
        assertEquals(10_000L, start.getLongExtra(IAPValidationService.EXTRA_DELAY, 0))

        backend.receiptPaid = Predicate { it.startsWith("stub-receipt-") }
        Robolectric.buildService(IAPValidationService::class.java, start).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor { orderStore.getOrderIds(userId).isEmpty() && userDataStore.userData.isSubscriber }
    }
}
