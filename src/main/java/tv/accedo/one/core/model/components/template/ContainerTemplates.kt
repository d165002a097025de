/*
 * Wraps a map of container templates keyed by string.
 */
package tv.accedo.one.core.model.components.template

data class ContainerTemplates(
    val template: Map<String,ContainerTemplate>
)
