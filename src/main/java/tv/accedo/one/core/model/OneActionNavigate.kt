package tv.accedo.one.core.model

/**
 * Marks the actions that move the user to another page, view or link.
 */
interface OneActionNavigate
