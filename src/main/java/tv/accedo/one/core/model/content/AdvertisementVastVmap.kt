/*
 * Holds one VAST or VMAP ad, with type carrying the variant; any absent field decodes as an empty
 * string.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class AdvertisementVastVmap(
    override val label: String = "",
    val type: String = "",
    val url: String = "",
) : Advertisement()
