/*
 * Holds second-screen login settings as kotlinx-serializable data in three nested sections, each
 * defaulted so a decoder can omit any key.
 */
package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable

@Serializable
data class SecondScreenConfig(
    val codeEntry: CodeEntry = CodeEntry(),
    val validation: Validation = Validation(),
    val secondScreen: SecondScreen = SecondScreen()
) {
    /**
     * An absent key decodes to a zero polling interval and an empty status URL.
     */
    @Serializable
    data class Validation(
        val pollingIntervalSeconds: Int = 0,
        val statusUrl: String = ""
    )

    @Serializable
    data class SecondScreen(
        val qrCodeUrl: String = "",
        val directUrl: String = "",
        val url: String = ""
    )
}
