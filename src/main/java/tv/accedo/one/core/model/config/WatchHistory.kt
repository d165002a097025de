package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Watch history feature configuration.
 */
@Serializable
data class WatchHistory(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    @Serializable
    class Properties
}
