/*
 * Describes a stack layout node built from children, relative sizes, margins, weight, an optional
 * action and a visibility condition. It adds per-SizeEnum aspect-ratio and content width and
 * height maps from ExplicitlySizeable. Unlike GroupComponent, it has no paddings, growth, gravity,
 * alignment or background fields.
 */
package tv.accedo.one.core.model.components.layout

import tv.accedo.one.core.model.Interactable
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.ExplicitlySizeable
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues

/**
 * The three size maps are keyed by SizeEnum, so each size can hold its own aspect-ratio string and
 * integer content width and height. Data-class equality compares these maps entry by entry, and
 * visibility must always be passed.
 */
data class StackComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    override val children: List<OneComponent> = defaultValues.emptyChildrenList,
    override val action: OneAction? = defaultValues.action,
    override val aspectRatios: HashMap<SizeEnum, String> = defaultValues.aspectRatios,
    override val contentWidth: HashMap<SizeEnum, Int> = defaultValues.contentWidth,
    override val contentHeight: HashMap<SizeEnum, Int> = defaultValues.contentHeight,
    override val visibility: Condition?,
    val applyCornerRadius: Boolean = defaultValues.applyCornerRadius
) : OneComponent,
    Positionable,
    Interactable,
    ExplicitlySizeable,
    LayoutComponent
