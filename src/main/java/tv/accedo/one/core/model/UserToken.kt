/*
 * Serializable pair of token and device id; each missing field decodes as an empty string.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UserToken(
    val token: String = "",
    val deviceId: String = ""
)
