/*
 * Holds a slider component's configuration as a data class that implements OneComponent and
 * Positionable. Callers must pass id and visibility, which is nullable but has no default; every
 * other property has a default from defaultValues, except itemTemplates, which defaults to an
 * empty list, and autoSlide, which defaults to null.
 */
package tv.accedo.one.core.model.components.data

import java.util.HashMap

import tv.accedo.one.core.model.components.AutoSlide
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
 * equals, hashCode and copy use all fifteen constructor properties, and paginationIndicator is the
 * only var. Changing it after construction therefore changes equality and hash, which matters if
 * an instance sits in a hash-based collection.
 */
data class SliderComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val itemTemplates: List<ItemTemplateRule> = listOf(),
    val contentInset: Margins = defaultValues.margins,
    val weightSum: HashMap<SizeEnum, Float> = defaultValues.weightSum,
    val gutter: Gutter = defaultValues.gutter,
    val autoplay: Boolean = defaultValues.autoplay,
    val autoSlide: AutoSlide? = null,
    val repeated: Boolean = defaultValues.repeated,
    val centerMode: Boolean = defaultValues.centerMode,
    val maxItems: HashMap<SizeEnum, Int> = defaultValues.maxItems,
    var paginationIndicator: Boolean = defaultValues.paginationIndicator,
    override val visibility: Condition?,
) : OneComponent, Positionable
