/*
 * Pairs a gradient direction with a color to implement Gradient.
 */
package tv.accedo.one.core.model.components

data class GradientProperty(
    override val direction: GradientDirection,
    override val oneColor: OneColor,
) : Gradient
