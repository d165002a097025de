/*
 * A serializable auth response that carries only a _meta object of type Meta.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.Serializable

@Serializable
data class TveAuthResponse(
    val _meta: Meta
)
