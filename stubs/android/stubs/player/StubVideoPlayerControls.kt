// Stand-in playback controls: no player plugin is part of this build, so these plain controls go with
// StubVideoPlayer: a play/pause button over the video, and the remote's keys.
package stubs.player

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.widget.Button
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import tv.accedo.one.core.plugins.interfaces.VideoPlayerControls

/**
 * Controls over [player]: a tap or a key shows them, and they hide after [hideTimeout]. Select, enter and
 * play/pause toggle playback; left and right seek [SEEK_STEP_MS] back or forth while trick play is allowed.
 */
class StubVideoPlayerControls(context: Context, private val player: VideoPlayer) : VideoPlayerControls {
    private val listeners = CopyOnWriteArrayList<VideoPlayerControls.Listener>()
    private var trickPlayEnabled = true
    private val hideRunnable = Runnable { hide() }

    private val playPause = Button(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x99000000.toInt())
        setOnClickListener { togglePlayback() }
    }

    override val view: FrameLayout = object : FrameLayout(context) {
        override fun dispatchKeyEvent(event: KeyEvent): Boolean =
            (event.action == KeyEvent.ACTION_DOWN && onKey(event.keyCode)) || super.dispatchKeyEvent(event)
    }.apply {
        addView(playPause, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { if (playPause.visibility == FrameLayout.VISIBLE) hide() else show() }
        playPause.visibility = FrameLayout.GONE
    }

    override val hideTimeout: Long = 5_000L

    override fun addListener(listener: VideoPlayerControls.Listener) {
        listeners.add(listener)
    }

    override fun setTrickPlayEnabled(enabled: Boolean) {
        trickPlayEnabled = enabled
    }

    override fun hide() {
        view.removeCallbacks(hideRunnable)
        if (playPause.visibility == FrameLayout.GONE) return
        playPause.visibility = FrameLayout.GONE
        listeners.forEach { it.onControllerVisibilityChanged(false) }
    }

    private fun show() {
        playPause.text = if (player.isPlaying()) "Pause" else "Play"
        view.removeCallbacks(hideRunnable)
        view.postDelayed(hideRunnable, hideTimeout)
        if (playPause.visibility == FrameLayout.VISIBLE) return
        playPause.visibility = FrameLayout.VISIBLE
        listeners.forEach { it.onControllerVisibilityChanged(true) }
    }

    private fun togglePlayback() {
        if (player.isPlaying()) player.pause() else player.start()
        show()
    }

    /** Acts on a pressed key; false for keys the controls leave alone. */
    private fun onKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> togglePlayback()
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!trickPlayEnabled) return false
                val step = if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -SEEK_STEP_MS else SEEK_STEP_MS
                player.seekTo(player.currentPosition + step)
                show()
            }
            else -> return false
        }
        return true
    }

    private companion object {
        const val SEEK_STEP_MS = 10_000L
    }
}
