/*
 * Holds a serializable visual theme in which every field has a default, so a partial config
 * decodes with empty colors, no corner radius and filled icons.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.components.CornerRadius

@Serializable
data class Theme(
    val button: Buttons = Buttons(),
    val color: Map<String, String> = emptyMap(),
    val cornerRadius: CornerRadius = CornerRadius.NONE,
    val icon: Icon = Icon(),
    val logo: Logo = Logo(),
) {
    @Serializable
    data class Icon(
        val parentalGuidance: IconStyle = IconStyle(),
        val navigation: IconStyle = IconStyle(),
    )

    @Serializable
    data class IconStyle(
        val style: IconType = IconType.FILL,
    )

    /**
     * Serialized by constant name, so renaming a constant changes the expected config value.
     */
    enum class IconType {
        FILL,
        OUTLINE,
        MODERN,
    }
}
