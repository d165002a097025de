package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Up Next configuration.
 * @property enabled true to enable up next feature.
 * @property key the key to use for the up next.
 * @property properties the properties of the up next.
 */
@Serializable
data class UpNext(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    /**
     * The Available properties for up next:
     * @property itemImage The image to display for the up next item.
     * @property countdownTime The time for the countdown.
     * @property hideEndScreen If true, the end screen is hidden.
     */
    @Serializable
    data class Properties(
        val itemImage: String = "",
        val countdownTime: Int = 10,
        val hideEndScreen: Boolean = false
    )
}
