package tv.accedo.one.core.plugins.interfaces

import android.view.View

/**
 * The playback controls that a player plugin provides over its [VideoPlayer]: their view, and when
 * they show or hide.
 */
interface VideoPlayerControls {
    val view: View

    /** Milliseconds without interaction after which the controls hide, or null when they don't. */
    val hideTimeout: Long?

    fun addListener(listener: Listener)

    /** Allows or forbids seeking and fast-forwarding. */
    fun setTrickPlayEnabled(enabled: Boolean)

    fun hide()

    /**
     * Told when the controls show or hide.
     */
    interface Listener {
        fun onControllerVisibilityChanged(isShowing: Boolean)
    }
}
