/*
 * Immutable container template with an id, a component, item template rules and a free-form
 * property map, each defaulting when omitted.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues

data class ContainerTemplate(
    override val id: String = defaultValues.emptyStringValue,
    override val component: OneComponent = defaultValues.unimplementedComponent,
    val itemTemplateRules: List<ItemTemplateRule> = emptyList(),
    val properties: Map<String, Any> = LinkedHashMap()
) : GenericTemplate
