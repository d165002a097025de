package playback

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window

/**
 * Keeps the player's [window] full screen: the system bars hide once no touch has come for the hide
 * timeout, unless suspended.
 */
class PlaybackWindow(private val window: Window) {
    private val handler = Handler(Looper.getMainLooper())
    private val hide = Runnable { hideSystemBars() }
    private var hideTimeout = DEFAULT_HIDE_TIMEOUT
    private var suspended = false

    init {
        hideSystemBars()
    }

    /** Starts the hide timeout again, as after a touch. */
    fun resetTimer() {
        handler.removeCallbacks(hide)
        if (!suspended) handler.postDelayed(hide, hideTimeout)
    }

    /** Hides the bars [timeout] milliseconds after the last touch, as the player's controls do. */
    fun setHideTimeout(timeout: Long) {
        hideTimeout = timeout
        resetTimer()
    }

    /** While [suspended], the bars are left as they are. */
    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
        resetTimer()
    }

    @Suppress("DEPRECATION")
    private fun hideSystemBars() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    private companion object {
        const val DEFAULT_HIDE_TIMEOUT = 5_000L
    }
}
