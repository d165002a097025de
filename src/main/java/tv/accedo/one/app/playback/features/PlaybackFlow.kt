/*
 * Attaches itself to the player and to the fragment's view lifecycle when constructed. Two flags
 * then make each pause send one interrupt, the play after it one resume, and the end one end
 * marker. When the view is destroyed it detaches from the player and reports an interrupt, unless
 * playback has ended or no item is loaded.
 */
package tv.accedo.one.app.playback.features

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.plugins.PluginLoader
import playback.PlaybackTimeUtils
import playback.VideoPlayerViewModel
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * Reports where playback stops and goes on to the playback descriptor's refs: an interrupt when the
 * [player] pauses or the [fragment]'s view goes away, a resume when it plays again after that, the
 * end marker when it ends.
 */
class PlaybackFlow(
    fragment: Fragment,
    private val viewModel: VideoPlayerViewModel,
    private val player: PluginLoader.PlayerBundle
) : VideoPlayer.PlayerEventListener, LifecycleEventObserver {
    /**
     * This stays true from the first interrupt until the next resume, so repeated pause callbacks
     * report once.
     */
    private var interrupted = false
    /**
     * This keeps the end marker to one report and skips the interrupt when the view is destroyed.
     */
    private var ended = false

    init {
        player.videoPlayer.addListener(this)
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when {
            // The branches are checked in order. READY with playWhenReady false interrupts, and
            // READY with playWhenReady true resumes only after an interrupt.
            playbackState == STATE_ENDED && !ended -> {
                ended = true
                viewModel.interruptAtEnd()
            }
            playbackState == STATE_READY && !playWhenReady -> interrupt()
            playbackState == STATE_READY && interrupted -> {
                interrupted = false
                ended = false
                viewModel.sendPlaybackResume()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            player.videoPlayer.removeListener(this)
            // A null contentItem means no item is loaded, so there is no position to report.
            if (!ended && player.videoPlayer.contentItem != null) interrupt()
        }
    }

    private fun interrupt() {
        if (interrupted) return
        interrupted = true
        // The position is in milliseconds and divided with integer division, so 95_400 becomes 95
        // before toContentSeconds converts it.
        viewModel.sendPlaybackInterrupt(
            PlaybackTimeUtils.toContentSeconds(player, player.videoPlayer.currentPosition / 1000)
        )
    }

    private companion object {
        /**
         * These are the raw playbackState values that onPlayerStateChanged compares against.
         */
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
