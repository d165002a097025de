package device

/**
 * Keyboard shortcuts for developers: N and M play the next item at once. Off unless turned on.
 */
object KeyboardShortcuts {
    var isEnabled: Boolean = false
}
