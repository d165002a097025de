/*
 * Models a redirect result as a Meta subtype, nesting the target URL and authorization code.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("redirect")
data class MetaRedirect(
    val redirect: Redirect
) : Meta() {

    @Serializable
    data class Redirect(
        val targetUrl: String,
        val authorizationCode: String
    )
}
