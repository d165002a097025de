/*
 * Holds an image gradient's direction, color string and float size.
 */
package tv.accedo.one.core.model.components

data class ImageGradient(val direction: GradientDirection, val color: String, val size: Float)
