/*
 * Models a second-screen result as a Meta subtype, nesting a portal URL and authorization code.
 */
package tv.accedo.one.core.model.tve

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("second-screen")
data class MetaSecondScreen(
    val secondScreen: SecondScreen
) : Meta() {

    @Serializable
    data class SecondScreen(
        val portalUrl: String,
        val authorizationCode: String
    )
}
