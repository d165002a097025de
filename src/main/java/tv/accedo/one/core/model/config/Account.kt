/*
 * Holds account configuration decoded with kotlinx.serialization; every field has a default, so
 * absent entries yield a disabled account, empty key and default properties.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    @Serializable
    data class Properties(
        val registrationEnabled: Boolean = true,
        val forgotPasswordEnabled: Boolean = false,
        val pollingSeconds: Int = 20,
        val actionableMvpds: List<MvpdAction> = listOf()
    )

    /**
     * Each entry pairs an id with a url, both empty when absent.
     */
    @Serializable
    data class MvpdAction(
        val id: String = "",
        val url: String = ""
    )

    companion object {
        const val KEY_TVE = "tve"
    }
}
