/*
 * Describes cast settings decoded with kotlinx.serialization, defaulting to disabled with empty
 * strings.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Cast(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    /**
     * Defaults let decoding succeed when any property key is missing.
     */
    @Serializable
    data class Properties(
        val appId: String = "",
        val channel: String = "",
        val orgHash: String = "",
        val apiHash: String = "",
        val introductionOverlayEnabled: Boolean = false
    )
}
