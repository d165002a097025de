/*
 * Serializable menu settings with mobile and tv parts, each defaulted when absent.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MenuConfig(
    val id: String = "",
    val mobile: MobileMenu = MobileMenu(),
    val tv: TvMenu = TvMenu(),
) {
    /**
     * Encoded as lowercase "box" or "line" through SerialName, not the constant names.
     */
    @Serializable
    enum class FocusStyle {
        @SerialName("box")
        BOX,

        @SerialName("line")
        LINE
    }
}
