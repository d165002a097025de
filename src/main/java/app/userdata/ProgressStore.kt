package app.userdata

import android.app.Application
import android.content.SharedPreferences
import java.util.UUID
import kotlinx.serialization.json.Json
import tv.accedo.one.core.model.content.PlaybackDescriptor

/**
 * An id for this run of the app, with the package name in front.
 */
fun createSessionPrefix(application: Application): String = "${application.packageName}-${UUID.randomUUID()}"

/**
 * The stored progress of [videoId], or null when there is none.
 */
fun readPlaybackProgress(prefs: SharedPreferences, videoId: String): PlaybackDescriptor.Watched.Progress? =
    prefs.getString(videoId, null)?.let {
        runCatching { Json.decodeFromString(PlaybackDescriptor.Watched.Progress.serializer(), it) }.getOrNull()
    }

/**
 * [progress] as the JSON that [readPlaybackProgress] reads back; null stays null.
 */
fun encodeProgress(progress: PlaybackDescriptor.Watched.Progress?): String? =
    progress?.let { Json.encodeToString(PlaybackDescriptor.Watched.Progress.serializer(), it) }
