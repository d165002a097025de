/*
 * Component that carries only an id; its visibility is always null.
 */
package tv.accedo.one.core.model.components

data class UnimplementedComponent(
    override val id: String
) : OneComponent {
    override val visibility: Condition? = null
}
