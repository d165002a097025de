package cast

import android.content.Context
import app.config.repository.PlaybackItem
import app.userdata.User
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import org.json.JSONObject
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.VideoStream

/** Describes a playback item to a Cast receiver. */
object MediaInfoBuilder {

    /**
     * The receiver's description of [item]: its first stream, title and subtitle, length, and as custom data
     * the user's id and token and the stream's DRM licence, so the receiver can play it for [user]. [context]
     * is not needed to describe the media.
     */
    @Suppress("UNUSED_PARAMETER")
    fun build(item: PlaybackItem, context: Context, user: User, isLive: Boolean): MediaInfo {
        val content = item.contentItem
        val stream = item.playbackInfo.videoStreams.firstOrNull()
        val episode = content.subtype == ContentItem.SUBTYPE_TV_SHOW_EPISODE
        val metadata = MediaMetadata(if (episode) MediaMetadata.MEDIA_TYPE_TV_SHOW else MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, content.title)
            putString(MediaMetadata.KEY_SUBTITLE, if (episode) content.tvShowTitle else content.description)
        }
        val customData = JSONObject()
            .put("userId", user.userId)
            .put("token", user.token)
        item.drm?.let { customData.put("drm", JSONObject().put("type", it.type).put("licenseUrl", it.licenseUrl).put("token", it.token)) }
        return MediaInfo.Builder(content.id)
            .setContentUrl(stream?.url ?: "")
            .setContentType(contentType(stream?.streamType))
            .setStreamType(if (isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setStreamDuration(if (isLive) -1L else item.duration * 1000L)
            .setMetadata(metadata)
            .setCustomData(customData)
            .build()
    }

    private fun contentType(streamType: VideoStream.StreamType?): String = when (streamType) {
        VideoStream.StreamType.HLS -> "application/x-mpegurl"
        VideoStream.StreamType.DASH -> "application/dash+xml"
        VideoStream.StreamType.MSS -> "application/vnd.ms-sstr+xml"
        else -> "video/mp4"
    }
}
