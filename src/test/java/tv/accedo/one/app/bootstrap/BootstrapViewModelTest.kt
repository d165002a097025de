package tv.accedo.one.app.bootstrap

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.config.repository.AuthRepository
import app.config.repository.ConfigRepository
import app.config.repository.UserRepository
import app.parser.OneParser
import app.plugins.PluginLoader
import app.remote.AuthApi
import app.remote.ConfigApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.remote.UserApi
import app.userdata.UserDataStore
import app.userdata.UserSettings
import consent.ConsentManagementFactory
import java.time.Duration
import network.ApiInterceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import parsing.ParserAdapter
import storage.DatabaseImpl
import stubs.backend.StubBackend
import tv.accedo.one.app.bootstrap.BootstrapViewModel.State
import tv.accedo.one.core.analytics.OneAnalytics

@RunWith(RobolectricTestRunner::class)
class BootstrapViewModelTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(
        ParserAdapter(parser), variation, OkHttpClient.Builder().addInterceptor(ApiInterceptor("key", mapOf())).build()
    )
    private val userSettings = UserSettings(application)
    private val userDataStore = UserDataStore(application)
    private val configRepository = ConfigRepository(
        application, ResponseHandler(), services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), userSettings, variation, "en"
    )
    private val viewModel = BootstrapViewModel(
        application,
        configRepository,
        AuthRepository(services.createService(AuthApi::class.java), userDataStore, ResponseHandler()),
        UserRepository(services.createService(UserApi::class.java), userDataStore, ResponseHandler()),
        OneAnalytics(userSettings, PluginLoader(application), configRepository),
        userDataStore,
        userSettings,
        PluginLoader(application),
        ConsentManagementFactory(),
        "tv.accedo.one.app.bootstrap.BootstrapActivity",
    )

    @Before
    fun goOnline() {
        // The device is online: its active network reaches the internet.
        val connectivityManager = application.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main looper until the view model leaves LOADING (or 20 s pass); its state then. */
    private fun awaitState(): State? {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            viewModel.state.value?.takeIf { it != State.LOADING }?.let { return it }
            Thread.sleep(5)
        } while (System.currentTimeMillis() < deadline)
        return viewModel.state.value
    }

    @Test
    fun startsWhenNoGateHolds() {
        backend.legalTermsVersion = null
        viewModel.onNetworkAvailable()

        assertEquals(State.COLD_BOOT_COMPLETED, awaitState())
        assertTrue(viewModel.featuresInitialized)
        assertTrue(configRepository.isInitialized())
        assertTrue(viewModel.s3Config.value!!.features.iap.isNotEmpty())
        assertTrue(viewModel.progress.value!! >= 100)
    }

    @Test
    fun maintenanceStopsTheStart() {
        backend.maintenance = true
        viewModel.onNetworkAvailable()

        assertEquals(State.MAINTENANCE_MODE_ERROR, awaitState())
    }

    @Test
    fun aMinimumVersionAboveTheAppsAsksForAnUpdate() {
        backend.minimumAppVersion = "99.0.0"
        viewModel.onNetworkAvailable()

        assertEquals(State.UPDATE_REQUIRED_ERROR, awaitState())
    }

    @Test
    fun newTermsWaitUntilAccepted() {
        backend.legalTermsVersion = "2"
        userSettings.setLegalTermsVersion("1")
        viewModel.onNetworkAvailable()

        assertEquals(State.TERMS_NOT_ACCEPTED, awaitState())

        // The legal dialog stores the accepted version before the start goes on.
        userSettings.setLegalTermsVersion("2")
        viewModel.refreshColdBoot()
        assertEquals(State.COLD_BOOT_COMPLETED, viewModel.state.value)
    }
}
