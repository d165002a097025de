/*
 * Holds a button's data: a text value with its text class, an alignment, a design style, an icon
 * and an optional action, plus the relative sizes, margins and weight that Positionable needs.
 * Every property falls back to defaultValues except visibility, which callers must always supply,
 * even if only as null.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.Interactable
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.defaultValues

/**
 * This is an open class, not a data class, so it can be subclassed, compares by identity and has
 * no generated copy; visibility comes last, so it can be passed by position or by name.
 */
open class ButtonComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val value: String = defaultValues.emptyStringValue,
    val textClass: TextClass = defaultValues.textClass,
    val alignment: RelativePosition = defaultValues.relativePosition,
    val design: Design = defaultValues.design,
    val icon: ButtonIcon = defaultValues.buttonIcon,
    override val action: OneAction? = defaultValues.action,
    override val visibility: Condition?
) : OneComponent, Interactable, Positionable {
    enum class Design {
        PRIMARY,
        SECONDARY,
        PROMO
    }

    /**
     * Pairs the icon's value string with the RelativePosition at which it is placed.
     */
    data class ButtonIcon(val value: String, val position: RelativePosition)
}
