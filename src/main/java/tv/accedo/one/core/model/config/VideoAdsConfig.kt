/*
 * Holds video ad settings decoded from JSON; every field has a default, so missing keys still
 * decode.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class VideoAdsConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: JsonElement? = null,
    val extensions: List<String> = emptyList(),
) {
    companion object {
        /**
         * Known values to compare against key.
         */
        const val KEY_FREEWHEEL = "freewheel"
        const val KEY_IMADAI = "imadai"
    }
}
