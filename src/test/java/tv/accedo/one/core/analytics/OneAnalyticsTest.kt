package tv.accedo.one.core.analytics

import android.os.Looper
import android.util.Size
import android.view.View
import app.config.repository.ConfigRepository
import app.parser.OneParser
import app.plugins.PluginLoader
import app.remote.ConfigApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.userdata.UserSettings
import binding.create
import kotlinx.coroutines.runBlocking
import network.ApiInterceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.ParserAdapter
import storage.DatabaseImpl
import stubs.analytics.StubAnalyticsPlugin
import stubs.backend.StubBackend
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class OneAnalyticsTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(
        ParserAdapter(parser), variation, OkHttpClient.Builder().addInterceptor(ApiInterceptor("key", mapOf())).build()
    )
    private val repository = ConfigRepository(
        application, ResponseHandler(), services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), UserSettings(application),
        variation, "en"
    )

    private val player = object : VideoPlayer {
        override val view = View(application)
        override val size = Size(1280, 720)
        override val frameRate = 25f
        override val bitrate = 0L
        override val averageBitrate = 0L
        override val currentPosition = 5_000L
        override val duration = 600_000L
        override val videoStream = null
        override val playbackInfo = null
        override val builtInVideoAds = emptyList<VideoAds>()
        override val name = "test player"
        override val version = "1"
        override fun isPlaying() = true
        override fun addListener(listener: VideoPlayer.PlayerEventListener) = Unit
        override fun removeListener(listener: VideoPlayer.PlayerEventListener) = Unit
        override val isLive = false
        override val contentItem = null
        override fun setMedia(
            playbackInfo: PlaybackDescriptor.PlaybackInfo, contentItem: ContentItem, autoplay: Boolean,
            startPositionMs: Long, metadata: VideoAds.MediaMetadata?
        ) = Unit
        override fun clearMedia() = Unit
        override fun start() = Unit
        override fun pause() = Unit
        override fun seekTo(positionMs: Long) = Unit
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun screenViewAndPlaybackStartReachThePluginUnderTheirOverriddenNames() {
        runBlocking {
            repository.refreshBootstrap()
            repository.refreshS3Config()
        }
        val analytics = OneAnalytics(UserSettings(application), PluginLoader(application), repository)
        val nameOverrides = mapOf("screen.view" to "Screen {{screen.type}}", "playback.play" to "Video start")
        repository.getS3Config().features.analytics.filter { it.enabled }
            .forEach { analytics.addPlugin(it.copy(eventNameOverrides = nameOverrides)) }
        val plugin = analytics.plugins.single().first as StubAnalyticsPlugin

        analytics.track("screen.view", create("screen", mapOf("type" to "browse", "title" to "Home")))
        analytics.setVideoPlayer(null, player, null)
        analytics.onPlayerStateChanged(true, 3)
        val deadline = System.currentTimeMillis() + 5_000
        while (plugin.events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        analytics.setVideoPlayer(null, null, null)

        assertEquals(listOf("Screen browse", "Video start"), plugin.events.map { it.name })
        assertEquals("Home", plugin.events[0].properties["screen.title"])
        assertEquals("600", plugin.events[1].properties["player.duration"])
    }
}
