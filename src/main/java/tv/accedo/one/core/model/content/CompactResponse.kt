/*
 * Wraps compact items; an absent data field decodes as empty.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class CompactResponse(val data: List<NoPaginationCompactObject> = emptyList())
