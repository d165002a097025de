/*
 * Wraps a map of page templates keyed by string.
 */
package tv.accedo.one.core.model.components.template

data class PageTemplates(
    val template: Map<String, PageTemplate>
)
