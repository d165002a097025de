package app.config.repository

import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.Events
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.model.content.VideoStream

/**
 * What the player plays: the item, its streams, markers, saved progress, event and report refs. Built
 * from a playback descriptor online, or from the download metadata offline ([downloadInfo] set, [refs] null).
 */
data class PlaybackItem(
    val downloadInfo: PlaybackDescriptor.PlaybackInfo?,
    val markers: PlaybackDescriptor.Markers,
    val progress: PlaybackDescriptor.Watched,
    val refs: PlaybackDescriptor.Refs?,
    val events: Events?,
    val contentItem: ContentItem,
    val drm: VideoStream.Drm?,
    /** The streams to play: the descriptor's online, else the downloaded ones. */
    val playbackInfo: PlaybackDescriptor.PlaybackInfo = downloadInfo ?: PlaybackDescriptor.PlaybackInfo(),
) {
    /** The item's id. */
    val contentId: String get() = contentItem.id

    /** Where to start, in seconds: the saved position, or 0 once the video was finished. */
    val startTime: Int get() = progress.progress.let { if (it.finished) 0 else it.seconds }

    /** The video's length in seconds, from the item (0 when unknown). */
    val duration: Int get() = contentItem.videoDuration ?: 0

    /** The markers the end screen is timed by (`end`: where the credits start). */
    val details: PlaybackDescriptor.Markers get() = markers

    /** Second from which the video counts as watched: `markers.fullyWatched`, else `markers.end`. */
    val completionThreshold: Int get() = markers.fullyWatched ?: markers.end

    companion object {
        /** The online form: everything from [descriptor], DRM from its first stream. */
        fun from(descriptor: PlaybackDescriptor, item: ContentItem) = PlaybackItem(
            downloadInfo = null,
            markers = descriptor.markers,
            progress = descriptor.watched,
            refs = descriptor.refs,
            events = descriptor.events,
            contentItem = item,
            drm = descriptor.playbackInfo.videoStreams.firstOrNull()?.drms?.firstOrNull(),
            playbackInfo = descriptor.playbackInfo,
        )
    }
}
