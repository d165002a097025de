package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * One playback beacon: the position in seconds reached in an item at a time, for a batched send.
 */
@Serializable
data class BeaconEvent(
    val itemId: String = "",
    val position: Long = 0,
    val timestamp: Long = 0,
)
