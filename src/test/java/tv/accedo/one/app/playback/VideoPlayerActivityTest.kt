package tv.accedo.one.app.playback

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.config.repository.AuthRepository
import app.config.repository.BeaconRepository
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import app.config.repository.PlaybackRepository
import app.dialog.MessageDialog
import app.parser.OneParser
import app.plugins.PluginLoader
import app.remote.ApiResult
import app.remote.AuthApi
import app.remote.CatalogApi
import app.remote.ConfigApi
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.userdata.UserDataStore
import app.userdata.UserSettings
import com.goalcast.goalcast.R
import consent.ConsentManagementFactory
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import dagger.android.support.DaggerFragment_MembersInjector
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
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
import playback.VideoPlayerViewModel
import storage.DatabaseImpl
import stubs.backend.StubBackend
import tv.accedo.one.app.authentication.AuthTestApplication
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/** Playing an item as the app starts it: VideoPlayerActivity.start against the stand-in backend and player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApplication::class)
class VideoPlayerActivityTest {
    private val application = RuntimeEnvironment.getApplication() as AuthTestApplication
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(ParserAdapter(parser), variation, OkHttpClient())
    private val handler = ResponseHandler()
    private val userDataStore = UserDataStore(application)
    private val userSettings = UserSettings(application)
    private val configRepository = ConfigRepository(
        application, handler, services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), userSettings, variation, "en"
    )
    private val playbackRepository = PlaybackRepository(services.createService(PlaybackApi::class.java), userDataStore, handler)
    private val contentRepository = ContentRepository(services.createService(CatalogApi::class.java), userDataStore, handler)
    private val analytics = OneAnalytics(userSettings, PluginLoader(application), configRepository)

    @Before
    fun signInAndInjectThePlayer() {
        runBlocking {
            configRepository.refreshBootstrap()
            configRepository.refreshS3Config()
            configRepository.refreshConfig()
            configRepository.refreshTranslations()
            backend.registerUser("viewer@example.com", "popcorn-42")
            AuthRepository(services.createService(AuthApi::class.java), userDataStore, handler).login(
                JsonObject(mapOf("email" to JsonPrimitive("viewer@example.com"), "password" to JsonPrimitive("popcorn-42")))
            )
        }
        lateinit var fragments: DispatchingAndroidInjector<Any>
        val fragmentInjector = AndroidInjector.Factory<VideoPlayerFragment> { fragment ->
            AndroidInjector<VideoPlayerFragment> {
                fragment.okHttpClient = OkHttpClient()
                fragment.provider = Provider {
                    VideoPlayerViewModel(
                        application, playbackRepository, contentRepository,
                        userDataStore, null, BeaconRepository(services.createService(PlaybackApi::class.java), userDataStore, handler)
                    )
                }
                fragment.consentManagementFactory = ConsentManagementFactory()
                fragment.pluginFactory = PluginLoader(application)
                fragment.preferencesDataStore = userSettings
                fragment.configRepository = configRepository
                fragment.analytics = analytics
                DaggerFragment_MembersInjector.injectAndroidInjector(fragment, fragments)
            }
        }
        fragments = DispatchingAndroidInjector_Factory.newInstance(
            mapOf(VideoPlayerFragment::class.java to Provider<AndroidInjector.Factory<*>> { fragmentInjector }), emptyMap()
        )
        application.injector = { activity ->
            (activity as VideoPlayerActivity).apply {
                castViewModelProvider = Provider {
                    CastViewModel(application, this@VideoPlayerActivityTest.configRepository, contentRepository, playbackRepository, this@VideoPlayerActivityTest.userDataStore)
                }
                configRepository = this@VideoPlayerActivityTest.configRepository
                userDataStore = this@VideoPlayerActivityTest.userDataStore
            }
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, fragments)
        }
    }

    @After
    fun stopBackend() = backend.stop()

    /** Starts the player for [itemId] from a screen of the app, as a play action does. */
    private fun play(itemId: String): VideoPlayerFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        VideoPlayerActivity.start(host, itemId, "item")
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentByTag("NavHostFragment") as NavHostFragment
        return navHost.childFragmentManager.primaryNavigationFragment as VideoPlayerFragment
    }

    /** The player the screen plays on. */
    private fun VideoPlayerFragment.player(): VideoPlayer? =
        VideoPlayerFragment::class.java.getDeclaredField("player").apply { isAccessible = true }
            .get(this)?.let { (it as PluginLoader.PlayerBundle).videoPlayer }

    /** The signed-in user's watched record of [itemId], as the backend now holds it. */
    private fun watched(itemId: String) = runBlocking {
        (playbackRepository.getPlaybackDescriptor(backend.baseUrl() + "playback/$itemId") as ApiResult.Success).value.watched
    }

    /** Runs the main looper (and its clock) until [condition] holds, while the backend answers on other threads. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun playsTheItemAndItsProgressReachesTheWatchHistory() {
        val screen = play("m-lighthouse")
        waitFor { screen.player()?.isPlaying() == true }
        val player = screen.player()!!
        assertEquals("m-lighthouse", player.contentItem?.id)

        // Progress is sent when playback starts and then every 15 s (the S3 config sets no interval); each report is
        // awaited before the clock moves on, so none overtakes another.
        waitFor { watched("m-lighthouse").date.isNotEmpty() }
        for (seconds in listOf(15, 30)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            assertTrue(player.currentPosition >= seconds * 1_000L)
            waitFor { watched("m-lighthouse").progress.seconds >= seconds }
        }
    }

    @Test
    fun aPremiumItemWithoutASubscriptionShowsTheEntitlementError() {
        val screen = play("m-orbit")

        val dialog = { screen.childFragmentManager.fragments.filterIsInstance<MessageDialog>().firstOrNull()?.view }
        waitFor { dialog() != null }
        assertEquals("Subscription required", dialog()!!.requireViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals(null, screen.player()?.contentItem)
    }
}
