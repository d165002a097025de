package tv.accedo.one.core.datastore

/**
 * Whether a user is signed in on this device.
 */
enum class AuthState {
    LOGGED_IN,
    LOGGED_OUT
}
