/*
 * Serializable pair of required strings, a path hash and a base URL endpoint.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Bootstrap(
    val pathHash: String,
    val baseUrlEndpoint: String
)
