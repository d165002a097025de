/*
 * Serializable force-update config; every field has a default, so a payload missing keys still
 * decodes, disabled by default.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class ForceUpdate(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    /**
     * The app version is compared as a string, the OS version as an integer.
     */
    @Serializable
    data class Properties(
        val minimumRequiredAppVersion: String = "1.0.0",
        val minimumRequiredOSVersion: Int = 1,
    )
}
