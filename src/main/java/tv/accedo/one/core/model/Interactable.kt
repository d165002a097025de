package tv.accedo.one.core.model

/**
 * A component that runs an action when the user selects it.
 */
interface Interactable {
    val action: OneAction?
}
