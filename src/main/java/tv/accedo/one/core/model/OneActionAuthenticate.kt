package tv.accedo.one.core.model

/**
 * Marks the actions that start a sign-in or registration flow.
 */
interface OneActionAuthenticate
