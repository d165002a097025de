/*
 * Fans analytics events out to every registered analytics plugin and turns player and ad callbacks
 * into named playback events. Events go through track, which drops any event no plugin wants, then
 * onto a channel read by one coroutine on the main dispatcher. That coroutine hands each event to
 * trackInternal, which resolves property maps against the event's binding context and calls each
 * interested plugin. setVideoPlayer must run to attach a player: it swaps listeners, rebuilds the
 * seek and completion helpers, resets playback state and starts the heartbeat. A default
 * uncaught-exception hook reports crashes to the plugins before passing them on.
 */
package tv.accedo.one.core.analytics

import android.app.Activity
import binding.GlobalContext
import binding.entry as payloadOf
import app.plugins.PluginLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.Logger
import app.config.buildPlayerContext
import app.userdata.UserSettings
import properties.BoundProperties
import app.config.repository.ConfigRepository
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.config.AnalyticsConfig
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.player.VideoCompletionHelper
import tv.accedo.one.core.player.VideoSeekHelper
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * The OneAnalytics is the entry point of the AnalyticsPlugin. There can be multiple analytics
 * plugins, and the events are sent to all of them through this OneAnalytics.
 */
class OneAnalytics(
    val preferencesDataStore: UserSettings,
    val pluginFactory: PluginLoader,
    val configRepository: ConfigRepository
) : VideoPlayer.PlayerEventListener, VideoAds.AdListener {
    /**
     * Plugins paired with their configs, in the order they were added; addPlugin keeps at most one
     * entry per config key.
     */
    val plugins = mutableListOf<Pair<AnalyticsPlugin, AnalyticsConfig>>()
    /**
     * Read once at construction, so later config changes are not seen here.
     */
    val s3Config: S3Config = configRepository.getS3Config()

    var videoAds: List<VideoAds>? = null
    var videoPlayer: VideoPlayer? = null
    var heartbeatJob: Job? = null
    var videoSeekHelper: VideoSeekHelper? = null
    var videoCompletionHelper: VideoCompletionHelper? = null

    /**
     * Base context for playback events; setVideoPlayer replaces it with one carrying the current
     * content. The heartbeat reads it on each beat.
     */
    var videoBindingContext: BindingContext = GlobalContext

    var isVideoStarted = false
    var isVideoBuffering = false
    var playWhenReady = false
    /**
     * Previous player state, compared in onPlayerStateChanged; -1 means no state seen yet, so the
     * first callback always passes the duplicate check.
     */
    var playbackState = -1

    /**
     * Default capacity is rendezvous, so each send suspends until the consumer loop takes the
     * event, and events are handled one at a time.
     */
    val eventChannel = Channel<Pair<String, BindingContext>>()
    /**
     * Set by track before sending and cleared by the consumer once nothing is left in the channel;
     * awaitForIdle polls it.
     */
    var eventChannelBusy = false

    init {
        // The previous handler is kept so plugins see the crash first and normal crash handling
        // still runs; with no previous handler the throwable is rethrown.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            crash(e)
            handler?.uncaughtException(t, e) ?: throw e
        }

        // Single consumer on the main dispatcher, so a slow plugin delays every later event.
        GlobalScope.launch(Dispatchers.Main) {
            while (!eventChannel.isClosedForReceive) {
                val event = eventChannel.receive()
                trackInternal(event.first, event.second)
                eventChannelBusy = !eventChannel.isEmpty
            }
        }
    }

    /**
     * Each plugin's failure is logged and swallowed so the remaining plugins still get the crash.
     */
    private fun crash(t: Throwable) {
        plugins.forEach {
            try {
                it.first.crash(t)
            } catch (e: Throwable) {
                Logger.i(e,
                    "Uncaught exception in analytics plugin '${it.second.key}' " +
                            "crash method, logging and ignoring.")
            }
        }
    }

    /**
     * Keeps the keys and replaces each value with what the binding context resolves it to.
     */
    private fun getBoundPropertyMap(properties: Map<String, String>, ctx: BindingContext) =
        properties.entries.associate { e -> e.key to ctx.resolve(e.value) }

    /**
     * False when no plugins are registered, so track then drops every event.
     */
    private fun isEventTracked(event: String) =
        plugins.any {
            it.first.mandatoryEvents.contains(event) ||
                    it.second.events.contains(event)
        }

    /**
     * Default properties are resolved once and shared by all plugins; each plugin's overrides are
     * resolved separately. Resolving runs on IO, while plugin calls run back on the caller's
     * dispatcher.
     */
    private suspend fun trackInternal(event: String, bindingContext: BindingContext) {
        val boundProperties = withContext(Dispatchers.IO) {
            getBoundPropertyMap(BoundProperties.defaults(), bindingContext)
        }
        // Same test as isEventTracked, repeated because plugins can be added between track and
        // delivery.
        val trackedPlugins = plugins.filter {
            it.first.mandatoryEvents.contains(event) || it.second.events.contains(event)
        }
        trackedPlugins.forEach {
            try {
                val plugin = it.first
                val config = it.second

                val overrides = withContext(Dispatchers.IO) {
                    getBoundPropertyMap(config.valueOverrides, bindingContext)
                }
                val nameOverrides = withContext(Dispatchers.IO) {
                    getBoundPropertyMap(config.eventNameOverrides, bindingContext)
                }
                // Events listed as custom in the plugin's config go to trackCustomEvent; all
                // others go to track.
                if (config.customEvents.contains(event)) {
                    plugin.trackCustomEvent(event, boundProperties, overrides, nameOverrides)
                } else {
                    plugin.track(event, boundProperties, overrides, nameOverrides)
                }
            } catch (e: Throwable) {
                Logger.i(e,
                    "Uncaught exception in analytics plugin '${it.second.key}' " +
                            "track method, logging and ignoring.")
            }
        }
    }

    /**
     * Adds an analytics plugin if no one with the same key was already added.
     */
    fun addPlugin(analyticsConfig: AnalyticsConfig) {
        // A repeated key is ignored, so the first config added for a key wins.
        if (plugins.any { it.second.key == analyticsConfig.key }) {
            Logger.d("The ${analyticsConfig.key} plugin is already added.")
            return
        }

        val plugin = pluginFactory.createAnalyticsPlugin(analyticsConfig)
        // A null from the factory leaves the list unchanged with no log.
        if (plugin != null) {
            plugins.add(plugin to analyticsConfig)
        }
    }

    fun applyConsent(consentState: ConsentManagementPlugin.ConsentState?) {
        plugins.forEach { it.first.setConsentState(consentState) }
    }

    /**
     * Attaches the current video player to receive events. Additionally it can receive Video Ads
     * events data to it.
     *
     * @param videoPlayer The current instance of the video player. Null value can be used to
     * detach the player.
     * @param videoAds Optional VideoAds instances. Null value can be used to detach the ads.
     */
    fun setVideoPlayer(activity: Activity?, videoPlayer: VideoPlayer?, videoAds: List<VideoAds>?, content: ContentItem? = null) {
        // Detaches listeners from the old player.
        this.videoPlayer?.removeListener(this)
        // The old completion helper is stopped before it is replaced, so it no longer reports
        // progress for the old player.
        videoCompletionHelper?.stopReporting()
        this.videoAds?.forEach { it.removeListener(this) }

        // Attaches the listeners to the provided player
        this.videoPlayer = videoPlayer
        // Both helpers are built again for each player and are null when the player is detached.
        videoSeekHelper = videoPlayer?.let { VideoSeekHelper(it) }
        videoCompletionHelper = videoPlayer?.let { player ->
            val videoCompletionHelper = VideoCompletionHelper(player, s3Config.general.analytics.playbackPercentages)
            videoCompletionHelper.setListener { current, reported ->
                Logger.d("Video completion: current=$current, reported=$reported")

                // Built from a fresh player context plus the current and reported percentages,
                // without merging the content context.
                track("playback.percentages",
                    buildPlayerContext(player, s3Config).withPayload(payloadOf("player", mapOf("percentages" to mapOf(
                        "current" to current,
                        "reported" to reported
                    )))))
            }
            videoCompletionHelper
        }

        this.videoAds = videoAds
        // Content may be null.
        videoBindingContext = GlobalContext.withPayload(content)

        // Reset so the first state callback from the new player is treated as a change.
        isVideoBuffering = false
        isVideoStarted = false
        playWhenReady = false
        playbackState = -1

        this.videoPlayer?.addListener(this)
        this.videoAds?.forEach { it.addListener(this) }

        // Each plugin is called directly, outside the channel, even when player, ads and content
        // are all null.
        plugins.forEach {
            it.first.track(activity, videoPlayer, videoAds, content, s3Config)
        }

        // Heartbeat
        heartbeatJob?.cancel()
        // Cancelling first means at most one heartbeat job is active. A new one starts only when
        // there is a player and some plugin wants heartbeats.
        if (videoPlayer != null && isEventTracked("playback.heartbeat")) {
            heartbeatJob = GlobalScope.launch(Dispatchers.Main) {
                while (isActive) {
                    // Every 30000 ms, while the player is playing, the heartbeat is sent straight
                    // to the channel, bypassing track and the busy flag.
                    delay(30000)
                    if (isActive && videoPlayer.isPlaying()) {
                        eventChannel.send("playback.heartbeat" to videoBindingContext
                            .merge(buildPlayerContext(videoPlayer, s3Config)))
                    }
                }
            }
        }
    }

    /**
     * Tracks an event.
     *
     * @param event The name of the event
     * @param bindingContext The BindingContext that is used to replace the placeholder strings
     * in a value to the associated runtime values.
     */
    fun track(event: String, bindingContext: BindingContext) {
        // Ignores the event if none of plugins is interested in it.
        if (!isEventTracked(event)) {
            // Dropped before any coroutine is launched, so untracked events cost only the plugin
            // scan.
            return
        }

        // Launched so the caller never suspends on the rendezvous send; the GlobalContext merge
        // happens when the coroutine runs.
        GlobalScope.launch(Dispatchers.Main) {
            eventChannelBusy = true
            eventChannel.send(event to bindingContext.merge(GlobalContext))
        }
    }

    /**
     * Polls every 10 ms and throws a timeout cancellation exception if the flag stays set past
     * timeoutMillis; the default leaves it effectively unbounded.
     */
    suspend fun awaitForIdle(timeoutMillis: Long = Long.MAX_VALUE) {
        withTimeout(timeoutMillis) {
            while (eventChannelBusy) {
                // Sleep 10 ms
                delay(10)
            }
        }
    }

    fun flush() {
        // Failures are logged and skipped so every plugin is asked to flush.
        plugins.forEach {
            try {
                it.first.flush()
            } catch (e: Throwable) {
                Logger.i(e,
                        "Uncaught exception in analytics plugin '${it.second.key}' " +
                                "flush method, logging and ignoring.")
            }
        }
    }

    override fun onAdEvent(videoAds: VideoAds, event: VideoAds.AdEvent, adInfo: VideoAds.VideoAdsHolder) {
        when(event) {
            VideoAds.AdEvent.AD_POD_START -> {}
            VideoAds.AdEvent.AD_POD_COMPLETE -> {}
            VideoAds.AdEvent.AD_START -> {}
            VideoAds.AdEvent.AD_COMPLETE -> {}
            VideoAds.AdEvent.AD_SKIPPED -> {}
        }.let {
            videoBindingContext.merge(buildPlayerContext(videoPlayer, s3Config))
        }
    }

    /**
     * Each ad position update becomes an event with the position under the ad payload.
     */
    override fun onAdPositionUpdate(position: Int) {
        track("playback.adProgressUpdate",
            videoBindingContext.merge(buildPlayerContext(videoPlayer, s3Config))
                .withPayload(payloadOf(
                    "ad", mapOf(
                        "position" to position
                    )
                ))
        )
    }

    override fun onPlayerError(exception: Exception?) {
    }

    override fun onCuePointsChanged(cuePoints: List<Int>) {
    }

    /**
     * A callback matching both stored values is dropped before the helpers see it.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Ignore the same events
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) {
            return
        }

        // Helpers get every distinct state before any event is named.
        videoSeekHelper?.onPlayerStateChanged(playWhenReady, playbackState)
        videoCompletionHelper?.onPlayerStateChanged(playWhenReady, playbackState)

        val context = videoBindingContext
            .merge(buildPlayerContext(videoPlayer, s3Config))

        // 1: idle, 2: buffering, 3: ready, 4: ended, 5: seek started, 6: seek completed
        val name = when (playbackState) {
            // Idle clears the started flag, so the next play from ready reports play again rather
            // than resume.
            1 -> {
                isVideoStarted = false
                null
            }
            2 -> {
                // A fresh move into buffering gives bufferStart. A repeat of buffering means only
                // playWhenReady changed: (true,2) after (true,3) gives bufferStart, then (false,2)
                // gives pause.
                if (this.playbackState != playbackState) {
                    isVideoBuffering = true
                    "playback.bufferStart"
                } else if (!playWhenReady) {
                    "playback.pause"
                } else {
                    "playback.resume"
                }
            }
            // bufferComplete is tracked before the play, resume or pause name. From (true,2) the
            // first (true,3) gives bufferComplete then play; a later (false,3) gives pause and
            // (true,3) gives resume.
            3 -> {
                // Notify bufferComplete if previous state is buffering
                if (isVideoBuffering) {
                    isVideoBuffering = false
                    track("playback.bufferComplete", context)
                }
                // Different name between first play and resume
                if (playWhenReady) {
                    val playName = if (!isVideoStarted) "playback.play" else "playback.resume"
                    isVideoStarted = true
                    playName
                } else {
                    "playback.pause"
                }
            }
            4 -> {
                "playback.complete"
            }
            5 -> {
                "playback.seekStart"
            }
            6 -> {
                "playback.seekComplete"
            }
            else -> null
        }

        // Notify event only when there's a state change
        if (name != null) {
            // Only seekComplete gets an extra payload, the last seek direction from the seek
            // helper.
            val eventContext = when(name) {
                "playback.seekComplete" -> {
                    // Any other direction, or no helper, gives an empty direction.
                    val seekDirection = when(videoSeekHelper?.lastSeekDirection) {
                        VideoSeekHelper.SEEK_DIRECTION_FORWARD -> "forward"
                        VideoSeekHelper.SEEK_DIRECTION_BACKWARD -> "backward"
                        else -> ""
                    }

                    context
                        .withPayload(payloadOf("seek", mapOf(
                            "direction" to seekDirection
                        )))
                }
                else -> {
                    context
                }
            }
            track(name, eventContext)
        }

        // Stored last so the branches above compare against the previous state.
        this.playWhenReady = playWhenReady
        this.playbackState = playbackState
    }
}
