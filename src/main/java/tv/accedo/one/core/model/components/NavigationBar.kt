/*
 * Holds a navigation bar as a list of NavigationBarTemplate entries.
 */
package tv.accedo.one.core.model.components

data class NavigationBar(val templates: List<NavigationBarTemplate>)
