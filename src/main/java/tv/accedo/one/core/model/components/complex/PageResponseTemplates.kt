/*
 * Groups page, container and item templates into three separate maps, each keyed by a String.
 */
package tv.accedo.one.core.model.components.complex

import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplate
import tv.accedo.one.core.model.components.template.PageTemplate

/**
 * None of the maps has a default, so all three must be passed.
 */
data class PageResponseTemplates(
    val pageTemplates: Map<String, PageTemplate>,
    val containerTemplates: Map<String, ContainerTemplate>,
    val itemTemplates: Map<String, ItemTemplate>
)
