/*
 * Describes a layout node that holds child components along with its own paddings, growth
 * direction, gravity, alignment, wrapping, background colour or gradient, and a corner-radius
 * flag. Every property except id and visibility falls back to an entry of the shared defaultValues
 * object, so only those two must be supplied.
 */
package tv.accedo.one.core.model.components.layout

import tv.accedo.one.core.model.Interactable
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.defaultValues

/**
 * As a data class, equals, hashCode and copy() cover every constructor property, including the
 * whole children list. Visibility has no default, so callers must pass it explicitly, even when it
 * is null.
 */
data class GroupComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    override val children: List<OneComponent> = defaultValues.emptyChildrenList,
    override val action: OneAction? = defaultValues.action,
    val paddings: Margins = defaultValues.margins,
    val growth: Growth = defaultValues.growth,
    val gravity: RelativePosition = defaultValues.relativePosition,
    val alignment: RelativePosition = defaultValues.relativePosition,
    val wrap: Boolean = defaultValues.wrap,
    val backgroundColor: OneColor = defaultValues.transparentColor,
    val gradientProperty: GradientProperty = defaultValues.gradientProperty,
    override val visibility: Condition?,
    val applyCornerRadius: Boolean = defaultValues.applyCornerRadius
) : OneComponent, Positionable, Interactable, LayoutComponent {
    /**
     * Defines the four directions the growth property can take. The constants take no constructor
     * arguments, so each carries only its name and ordinal.
     */
    @Suppress("unused")
    enum class Growth {
        DOWN,
        UP,
        LEFT,
        RIGHT,
    }
}
