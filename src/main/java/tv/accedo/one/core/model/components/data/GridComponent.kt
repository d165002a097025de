package tv.accedo.one.core.model.components.data

import java.util.HashMap

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Gutter
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.ItemTemplateRule

/**
 * Every parameter except id and visibility falls back to defaultValues, which is called once
 * for each parameter left out. Visibility has no default, so callers must always pass it, even as
 * null. weightSum and maxItems are HashMaps keyed by SizeEnum.
 */
data class GridComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val itemTemplates: List<ItemTemplateRule> = emptyList(),
    val weightSum: HashMap<SizeEnum, Float> = defaultValues.weightSum,
    val gutter: Gutter = defaultValues.gutter,
    val maxItems: HashMap<SizeEnum, Int> = defaultValues.maxItems,
    val loadMore: Boolean = defaultValues.loadMore,
    override val visibility: Condition?
    ) : OneComponent, Positionable
