/*
 * Serializable binge-watch settings nesting Properties; all fields have defaults, so missing
 * values decode as disabled, with empty strings and countdownTime 10.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class BingeWatch(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    @Serializable
    data class Properties(
        val itemImage: String = "",
        val countdownTime: Int = 10,
        val hideEndScreen: Boolean = false
    )
}
