/*
 * Serializable button style whose shape defaults to PILL when absent from the input.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val shape: ButtonShape = ButtonShape.PILL
) {
    enum class ButtonShape {
        PILL,
        ROUNDED,
        SQUARED
    }
}
