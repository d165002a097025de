/*
 * Pairs per-size template weights and an optional condition with an item template, which defaults
 * to defaultValues.itemTemplate.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues

/**
 * visibility has no default but follows defaulted parameters, so callers must name it or pass
 * every argument.
 */
data class ItemTemplateRule(
    override val id: String,
    val templateWeights: HashMap<SizeEnum, Float>,
    val condition: Condition?,
    val properties: Map<String, Any> = LinkedHashMap(),
    val itemTemplate: ItemTemplate = defaultValues.itemTemplate,
    override val visibility: Condition?
) : OneComponent
