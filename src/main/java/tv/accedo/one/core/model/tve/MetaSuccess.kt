/*
 * Models a success result as a Meta subtype wrapping an AuthResponse under the serial name
 * success.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.components.AuthResponse

@Serializable
@SerialName("success")
data class MetaSuccess(
    val auth: AuthResponse
) : Meta()
