package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * Object without pagination information.
 */
@Serializable
data class NoPaginationCompactObject(
    val objectId: String = "",
    val objectType: String = "",
    val watched: PlaybackDescriptor.Watched = PlaybackDescriptor.Watched(),
)
