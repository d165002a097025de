/*
 * Holds one page component and its templates, and defaults both when they are omitted.
 */
package tv.accedo.one.core.model.components.complex

data class PageResponse(
    val pageComponent: PageComponent = PageComponent(""),
    val templates: PageResponseTemplates = PageResponseTemplates(emptyMap(),emptyMap(),emptyMap())
)
