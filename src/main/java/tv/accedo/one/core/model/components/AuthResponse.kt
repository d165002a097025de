/*
 * Holds an authentication result: tokens, an expiration string, and a principal with a user id and
 * an optional Mvpd.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.tve.Mvpd

/**
 * Every field has a default, so kotlinx.serialization accepts input that leaves out any of these
 * keys.
 */
@Serializable
data class AuthResponse(
    val token : String = "",
    val refreshToken : String = "",
    val expiration : String = "",
    val principal : Principal = Principal()
) {
    @Serializable
    data class Principal(
        val userId : String = "",
        val mvpd : Mvpd? = null,
    )
}
