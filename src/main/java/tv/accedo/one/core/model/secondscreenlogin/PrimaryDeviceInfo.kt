/*
 * Serializable holder for a device's operating system and manufacturer strings.
 */
package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable

/**
 * Both defaults let decoding succeed when either field is missing.
 */
@Serializable
data class PrimaryDeviceInfo(
    val operatingSystem: String = "",
    val manufacturer: String = ""
)
