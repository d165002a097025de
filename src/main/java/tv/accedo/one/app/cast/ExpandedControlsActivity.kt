/*
 * Shows the current Cast session's media only while the activity is resumed. On resume it adds a
 * session listener and a status callback on the session's remote media client, then renders; each
 * status update renders again. On pause it removes both and drops the client, so no callback
 * outlives the resumed state. Render, the end of the session and the stop button are the three
 * ways it finishes.
 */
package tv.accedo.one.app.cast

import android.os.Bundle
import app.base.BaseActivity
import binding.GlobalContext
import com.goalcast.goalcast.databinding.ActivityExpandedControlsBinding
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * The expanded controls of the media playing on the Cast receiver: its title, play/pause and stop. Closes when
 * the receiver holds no media or the session ends.
 */
class ExpandedControlsActivity : BaseActivity() {

    private val binding by lazy { ActivityExpandedControlsBinding.inflate(layoutInflater) }

    private val sessionManager by lazy { CastContext.getSharedInstance(this).sessionManager }

    /**
     * Non-null only between onResume and onPause, so taps outside that span do nothing.
     */
    private var client: RemoteMediaClient? = null

    private val statusCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() = render()
    }

    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = Unit

        override fun onSessionEnded(session: CastSession, error: Int) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.playPauseButton.setOnClickListener {
            // Toggles by the client's own isPlaying, not by the label the button shows.
            client?.let { if (it.isPlaying) it.pause() else it.play() }
        }
        binding.stopButton.text = GlobalContext.translate("button.stop", "Stop", 1)
        binding.stopButton.setOnClickListener {
            client?.stop()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java)
        // The callback goes on this exact client instance, and onPause unregisters from the same
        // one.
        client = sessionManager.currentCastSession?.remoteMediaClient?.also { it.registerCallback(statusCallback) }
        render()
    }

    override fun onPause() {
        // Unregisters before clearing, because the field is the only reference to the client the
        // callback was added to.
        client?.unregisterCallback(statusCallback)
        client = null
        sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
        super.onPause()
    }

    private fun render() {
        // A local copy lets the null checks below hold for the rest of the method.
        val client = client
        val media = client?.mediaInfo
        if (client == null || media == null) {
            finish()
            return
        }
        binding.titleText.text = media.metadata?.getString(MediaMetadata.KEY_TITLE) ?: ""
        // Any state other than playing, such as paused, idle or buffering, shows Play.
        binding.playPauseButton.text = if (client.playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            GlobalContext.translate("button.pause", "Pause", 1)
        } else {
            GlobalContext.translate("button.play", "Play", 1)
        }
        // Disabled only while buffering; every other state leaves it tappable.
        binding.playPauseButton.isEnabled = client.playerState != MediaStatus.PLAYER_STATE_BUFFERING
    }
}
