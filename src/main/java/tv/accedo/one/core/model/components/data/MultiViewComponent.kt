/*
 * Describes a view that wraps one inner component with item template rules, a feed and a title,
 * and overrides id, sizes, margins, weight and visibility from OneComponent and Positionable.
 */
package tv.accedo.one.core.model.components.data

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.ItemTemplateRule

/**
 * Visibility has no default and comes last, so a caller who relies on any default must pass it by
 * name, even as null; margins and paddings both default to defaultValues.margins.
 */
data class MultiViewComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val itemTemplates: List<ItemTemplateRule> = emptyList(),
    val paddings: Margins = defaultValues.margins,
    val component: OneComponent = defaultValues.unimplementedComponent,
    val feed: String = defaultValues.emptyStringValue,
    val viewTitle: String = defaultValues.emptyStringValue,
    override val visibility: Condition?
) : OneComponent, Positionable
