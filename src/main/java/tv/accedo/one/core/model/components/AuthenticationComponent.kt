/*
 * Models a serializable authentication response: metadata read from the "_meta" key plus display
 * components; every field has a default, so absent keys decode to empty values.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationComponent(
    @SerialName("_meta") val metadata: Metadata = Metadata(),
    val display: List<AuthDisplayComponent> = listOf()
) {
    @Serializable
    data class Metadata(
        val type: String = "",
        val message: String = "",
        @SerialName("auth") val authResponse: AuthResponse? = null,
        val error: MetadataError = MetadataError()
    ) {
        @Serializable
        data class MetadataError(val validation: Map<String, List<String>> = mapOf())

        /**
         * Known values of type; its empty-string default matches none of them.
         */
        companion object {
            const val TYPE_INPUT = "input"
            const val TYPE_NOTIFICATION = "notification"
            const val TYPE_SUCCESS = "success"
        }
    }
}
