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
    /**
     * [playbackProgressUpdateInterval]: seconds between two progress reports while playing, null for the player's default.
     */
    @Serializable
    data class Properties(val playbackProgressUpdateInterval: Int? = null)
}
