package tv.accedo.one.core.model.components.data

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.getDefaultValues
import tv.accedo.one.core.model.components.template.ItemTemplateRule

/**
 * paddings defaults to the same default margins value as margins. component falls back to
 * unimplementedComponent when none is given. visibility has no default and must always be passed,
 * even as null.
 */
data class MultiViewComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = getDefaultValues().relativeSizes,
    override val margins: Margins = getDefaultValues().margins,
    override val weight: Float = getDefaultValues().weight,
    val itemTemplates: List<ItemTemplateRule> = emptyList(),
    val paddings: Margins = getDefaultValues().margins,
    val component: OneComponent = getDefaultValues().unimplementedComponent,
    val feed: String = getDefaultValues().emptyStringValue,
    val viewTitle: String = getDefaultValues().emptyStringValue,
    override val visibility: Condition?
) : OneComponent, Positionable
