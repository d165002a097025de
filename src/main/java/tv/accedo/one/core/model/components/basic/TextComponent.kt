/*
 * Models a text block that meets the Positionable contract through its sizes, margins and weight,
 * while value, text class, color, line limit and alignment describe the text itself.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.defaultValues

/**
 * Only id and visibility lack defaults; maxLines starts at Int.MAX_VALUE, so the line count has no
 * limit unless one is given.
 */
data class TextComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val value: String = defaultValues.emptyStringValue,
    val textClass: TextClass = defaultValues.textClass,
    val color: OneColor = defaultValues.whiteColor,
    val maxLines: Int = Int.MAX_VALUE,
    val alignment: RelativePosition = defaultValues.relativePosition,
    override val visibility: Condition?
) : OneComponent, Positionable
