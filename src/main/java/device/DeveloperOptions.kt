package device

/**
 * Options for developers. Off unless turned on.
 */
object DeveloperOptions {
    /** Whether each key press is shown in a toast during playback. */
    var isShowKeyPressesEnabled: Boolean = false
}
