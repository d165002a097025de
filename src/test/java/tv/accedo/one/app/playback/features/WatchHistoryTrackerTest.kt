package tv.accedo.one.app.playback.features

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.config.repository.AuthRepository
import app.config.repository.BeaconRepository
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import app.config.repository.PlaybackRepository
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
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.ParserAdapter
import playback.VideoPlayerViewModel
import storage.DatabaseImpl
import stubs.backend.StubBackend
import stubs.player.StubVideoPlayer
import tv.accedo.one.app.playback.PlaybackProgress

@RunWith(RobolectricTestRunner::class)
class WatchHistoryTrackerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(ParserAdapter(parser), variation, OkHttpClient())
    private val handler = ResponseHandler()
    private val userDataStore = UserDataStore(application)
    private val configRepository = ConfigRepository(
        application, handler, services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), UserSettings(application),
        variation, "en"
    )
    private val playbackRepository = PlaybackRepository(services.createService(PlaybackApi::class.java), userDataStore, handler)
    private val viewModel = VideoPlayerViewModel(
        application, playbackRepository, ContentRepository(services.createService(CatalogApi::class.java), userDataStore, handler),
        userDataStore, null, BeaconRepository(services.createService(PlaybackApi::class.java), userDataStore, handler)
    )
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun storesAndSendsTheProgressOfThePlayingItem() {
        runBlocking {
            backend.registerUser("viewer@example.com", "popcorn-42")
            AuthRepository(services.createService(AuthApi::class.java), userDataStore, handler).login(
                JsonObject(mapOf("email" to JsonPrimitive("viewer@example.com"), "password" to JsonPrimitive("popcorn-42")))
            )
            configRepository.refreshBootstrap()
            configRepository.refreshS3Config()
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        viewModel.setVideo("m-lighthouse", "item", null)
        val playback = await { viewModel.playback.value }

        val player = StubVideoPlayer(application)
        val progress = PlaybackProgress(PluginLoader.PlayerBundle(player, emptyList()), 30_000)
        WatchHistoryTracker(configRepository, owner, viewModel, progress).startTracking()
        player.setMedia(playback.playbackInfo, playback.contentItem, true, 0)

        // The first report, at 0 s, reaches the backend before the clock moves on.
        await { watched().takeIf { it.date.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        assertEquals(30_000, player.currentPosition)
        assertEquals(30, await { runBlocking { userDataStore.getPlaybackProgress("m-lighthouse") }?.takeIf { it.seconds > 0 } }.seconds)
        val watched = await { watched().takeIf { it.progress.seconds > 0 } }
        assertEquals(30, watched.progress.seconds)
        assertTrue(!watched.progress.finished)
    }

    /** The signed-in user's watched record of the item, as the backend now holds it. */
    private fun watched() = runBlocking {
        (playbackRepository.getPlaybackDescriptor(backend.baseUrl() + "playback/m-lighthouse") as ApiResult.Success).value.watched
    }

    /** Runs the main looper's due tasks until [value] gives a result (10 s at most). */
    private fun <T : Any> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            Thread.sleep(20)
        }
    }
}
