package tv.accedo.one.core.model.components

/**
 * A colour fading out in one direction.
 */
interface Gradient {
    val direction: GradientDirection
    val oneColor: OneColor
}
