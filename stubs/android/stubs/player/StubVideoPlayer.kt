// Stand-in video player: no player engine is part of this build, so this player decodes nothing. It plays the
// descriptor's first stream as a clock: the position runs with the time while playing, up to the item's duration.
package stubs.player

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.model.content.VideoStream
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * Plays media as a running position: states 2 (buffering) and 3 (ready) after [setMedia], 5 and 6 around a
 * seek, 4 at the end of the item's duration and 1 (idle) after [clearMedia]. Its view is a black surface.
 */
class StubVideoPlayer(context: Context) : VideoPlayer {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<VideoPlayer.PlayerEventListener>()
    private val ended = Runnable { end() }

    /** The position when playback last started or stopped, and the uptime at which it started (0 when stopped). */
    private var basePosition = 0L
    private var playingSince = 0L
    private var state = STATE_IDLE

    override val view: View = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
    override val size: Size get() = if (videoStream != null) Size(1920, 1080) else Size(0, 0)
    override val frameRate: Float get() = if (videoStream != null) 25f else 0f
    override val bitrate: Long get() = if (videoStream != null) BITRATE else 0
    override val averageBitrate: Long get() = bitrate
    override val builtInVideoAds: List<VideoAds> = emptyList()
    override val name: String = "StubVideoPlayer"
    override val version: String = "1.0"

    override var videoStream: VideoStream? = null
        private set
    override var playbackInfo: PlaybackDescriptor.PlaybackInfo? = null
        private set
    override var contentItem: ContentItem? = null
        private set

    override val isLive: Boolean get() = videoStream?.live == true

    /** The item's length in milliseconds; 0 for live streams and without media. */
    override val duration: Long
        get() = if (isLive) 0 else (contentItem?.videoDuration ?: 0) * 1_000L

    override val currentPosition: Long
        get() {
            val running = if (playingSince > 0) SystemClock.uptimeMillis() - playingSince else 0
            val position = basePosition + running
            return if (duration > 0) position.coerceAtMost(duration) else position
        }

    override fun isPlaying(): Boolean = playingSince > 0

    override fun addListener(listener: VideoPlayer.PlayerEventListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    override fun removeListener(listener: VideoPlayer.PlayerEventListener) {
        listeners.remove(listener)
    }

    override fun setMedia(
        playbackInfo: PlaybackDescriptor.PlaybackInfo,
        contentItem: ContentItem,
        autoplay: Boolean,
        startPositionMs: Long,
        metadata: VideoAds.MediaMetadata?
    ) {
        stopClock()
        val stream = playbackInfo.videoStreams.firstOrNull()
        if (stream == null) {
            listeners.forEach { it.onPlayerError(IllegalArgumentException("No video stream to play.")) }
            return
        }
        this.playbackInfo = playbackInfo
        this.contentItem = contentItem
        videoStream = stream
        basePosition = startPositionMs.coerceAtLeast(0)
        report(autoplay, STATE_BUFFERING)
        handler.post {
            if (videoStream !== stream) return@post
            if (autoplay) startClock()
            report(autoplay, STATE_READY)
        }
    }

    override fun clearMedia() {
        stopClock()
        videoStream = null
        playbackInfo = null
        contentItem = null
        basePosition = 0
        report(false, STATE_IDLE)
    }

    override fun start() {
        if (videoStream == null || isPlaying()) return
        if (state == STATE_ENDED) basePosition = 0
        startClock()
        report(true, STATE_READY)
    }

    override fun pause() {
        if (!isPlaying()) return
        stopClock()
        report(false, STATE_READY)
    }

    override fun seekTo(positionMs: Long) {
        if (videoStream == null) return
        val playing = isPlaying()
        stopClock()
        report(playing, STATE_SEEK_STARTED)
        basePosition = if (duration > 0) positionMs.coerceIn(0, duration) else positionMs.coerceAtLeast(0)
        if (playing) startClock()
        report(playing, STATE_SEEK_ENDED)
        report(playing, STATE_READY)
    }

    private fun startClock() {
        playingSince = SystemClock.uptimeMillis()
        if (duration > 0) handler.postDelayed(ended, (duration - basePosition).coerceAtLeast(0))
    }

    private fun stopClock() {
        handler.removeCallbacks(ended)
        basePosition = currentPosition
        playingSince = 0
    }

    private fun end() {
        stopClock()
        report(false, STATE_ENDED)
    }

    private fun report(playWhenReady: Boolean, playbackState: Int) {
        state = playbackState
        listeners.forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
    }

    private companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
        const val STATE_SEEK_STARTED = 5
        const val STATE_SEEK_ENDED = 6
        const val BITRATE = 5_000_000L
    }
}
