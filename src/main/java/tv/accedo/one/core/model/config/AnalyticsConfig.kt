package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Analytics configuration.
 */
@Serializable
data class AnalyticsConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: JsonElement? = null,
    val events: Map<String, List<String>> = emptyMap(),
    val valueOverrides: Map<String, String> = emptyMap(),
    val eventNameOverrides: Map<String, String> = emptyMap(),
    val customEvents: List<String> = emptyList()
)
