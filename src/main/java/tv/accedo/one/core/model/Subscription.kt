/*
 * Serializable subscription record; id and label have no defaults, so decoding requires both.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Subscription(
    val id: String,
    val label: String
)
