/*
 * Describes one audio language option; internalId is random per instance and ignored by equals.
 */
package tv.accedo.one.core.model.content

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class AudioTrack(
    val languageCode: String,
    val label: String,
    val url: String = "",
) {
    val internalId: String = "internal/${UUID.randomUUID()}"
}
