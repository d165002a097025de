/*
 * Carries a download's playback-progress event settings as a loosely typed map.
 */
package tv.accedo.one.core.model.content

import app.config.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The map stays null when the input lacks the progress key; each value uses AnySerializer.
 */
@Serializable
data class Events(
    @SerialName("content.playback.progress")
    val contentPlaybackProgress: Map<String, @Serializable(AnySerializer::class) Any?>? = null,
)
