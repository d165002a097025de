package playback

import android.content.Context
import app.config.FeatureFlags
import app.config.repository.PlaybackItem
import app.plugins.PluginLoader
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.VideoAds

/** These seconds in milliseconds. */
fun Int.toMillis(): Long = this * 1_000L

/** The item this playback plays. */
fun PlaybackItem.toContentItem(): ContentItem = contentItem

/** Whether these next items are one item to binge-watch (see VideoPlayerFragment.setupPlayNext). */
fun List<ContentItem>?.hasPlayNextItems(): Boolean = this?.size == 1

/** Whether these next items are several to recommend (see VideoPlayerFragment.setupPlayNext). */
fun List<ContentItem>?.hasUpNextItems(): Boolean = (this?.size ?: 0) > 1

/** Whether [player] holds the media of the item [contentId]. */
fun isPlayingSameItem(player: PluginLoader.PlayerBundle?, contentId: String?): Boolean =
    contentId != null && player?.videoPlayer?.contentItem?.id == contentId

/**
 * Where to start the item bound in [bindingContext], in milliseconds: its watched position while
 * watch history is on and it isn't finished, else 0.
 */
@Suppress("UNUSED_PARAMETER")
fun resolveStartTime(context: Context, s3Config: S3Config, bindingContext: BindingContext): Long {
    if (!FeatureFlags.hasWatchHistory(s3Config)) return 0
    if (bindingContext.resolve("{{item.video.watched.progress.finished}}") == "true") return 0
    return bindingContext.resolve("{{item.video.watched.progress.seconds}}").toIntOrNull()?.toMillis() ?: 0
}

/**
 * What the ad plugins are told about [playbackItem] when it starts at [startPlaybackAt] milliseconds.
 */
fun buildMediaMetadata(playbackItem: PlaybackItem, startPlaybackAt: Long): VideoAds.MediaMetadata {
    val item = playbackItem.toContentItem()
    val genres = (item["genres"] as? List<*>).orEmpty().map { it.toString() }
    return VideoAds.MediaMetadata(
        playbackItem.contentId,
        item.title.orEmpty(),
        "",
        playbackItem.duration,
        "",
        genres,
        emptyList(),
        startPlaybackAt,
        item,
        playbackItem.playbackInfo.advertisements
    )
}
