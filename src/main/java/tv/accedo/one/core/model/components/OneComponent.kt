package tv.accedo.one.core.model.components

/**
 * A node of a server-driven page: every component has an id and an optional visibility condition.
 */
interface OneComponent {
    val id: String
    val visibility: Condition?
}
