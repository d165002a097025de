/*
 * Holds video player settings decoded from JSON; defaults let absent keys decode, and properties
 * stays an unparsed JsonElement.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class VideoPlayerConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val adsExtensions: List<String> = emptyList(),
    val properties: JsonElement? = null,
)
