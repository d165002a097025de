package tv.accedo.one.core.plugins.interfaces

import android.util.Size
import android.view.View
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.model.content.VideoStream

/**
 * A video player that a player plugin provides: its view, its state, and the events it reports to
 * its listeners.
 */
interface VideoPlayer {
    val view: View
    val size: Size
    val frameRate: Float
    val bitrate: Long
    val averageBitrate: Long
    val currentPosition: Long
    val duration: Long
    val videoStream: VideoStream?
    val playbackInfo: PlaybackDescriptor.PlaybackInfo?
    val builtInVideoAds: List<VideoAds>
    val name: String
    val version: String

    /** Whether the stream set by [setMedia] is live. */
    val isLive: Boolean

    /** The item set by [setMedia], or null when there is no media. */
    val contentItem: ContentItem?

    fun isPlaying(): Boolean

    /**
     * Loads the first stream of [playbackInfo] for [contentItem] at [startPositionMs], playing it at
     * once when [autoplay]; [metadata] describes it to built-in ads.
     */
    fun setMedia(
        playbackInfo: PlaybackDescriptor.PlaybackInfo,
        contentItem: ContentItem,
        autoplay: Boolean,
        startPositionMs: Long,
        metadata: VideoAds.MediaMetadata? = null
    )

    /** Stops playback and drops the media. */
    fun clearMedia()

    /** Plays, or resumes, the media. */
    fun start()

    fun pause()

    fun seekTo(positionMs: Long)

    fun addListener(listener: PlayerEventListener)

    fun removeListener(listener: PlayerEventListener)

    /**
     * Player events. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended, 5 seek started,
     * 6 seek ended.
     */
    interface PlayerEventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        fun onPlayerError(exception: Exception?) {}

        fun onCuePointsChanged(cuePoints: List<Int>) {}

        fun onDrmSessionExpired(contentItem: ContentItem, code: Int) {}

        fun onId3DataReceived(data: String) {}
    }
}
