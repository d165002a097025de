package tv.accedo.one.app.playback.features

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.plugins.PluginLoader
import playback.VideoPlayerViewModel
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.content.AdvertisementGoogleImaDai
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * The pause-screen ad: once the [player] has been paused for the time that the playing item's ad
 * configuration (its Google IMA DAI entry's tagless pause-screen request) sets, shows that ad over
 * the [container] until playback goes on. Pause ads come with the ad plugins: a [player] without any
 * shows none.
 */
class PauseScreenAds(
    owner: LifecycleOwner,
    private val viewModel: VideoPlayerViewModel,
    private val player: PluginLoader.PlayerBundle,
    private val container: ViewGroup
) : VideoPlayer.PlayerEventListener, LifecycleEventObserver {
    private val handler = Handler(Looper.getMainLooper())
    private var adView: ImageView? = null

    init {
        player.videoPlayer.addListener(this)
        owner.lifecycle.addObserver(this)
    }

    /** The enabled pause screen of the playing item, when there are ad plugins to serve it. */
    private val pauseScreen: AdvertisementGoogleImaDai.PauseScreen?
        get() = viewModel.playback.value?.playbackInfo?.advertisements
            ?.filterIsInstance<AdvertisementGoogleImaDai>()
            ?.firstNotNullOfOrNull { it.extras.taglessRequests.pauseAdScreen }
            ?.takeIf { it.enabled && !it.url.isNullOrEmpty() && player.videoAds.isNotEmpty() && !player.videoPlayer.isLive }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        hide()
        if (playbackState == 3 && !playWhenReady) {
            val screen = pauseScreen ?: return
            handler.postDelayed({ show(screen.url.orEmpty()) }, screen.showAfterSeconds * 1_000)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            hide()
            player.videoPlayer.removeListener(this)
        }
    }

    private fun show(url: String) {
        val view = ImageView(container.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        ResourceLoader.loadImage(view, url)
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        adView = view
    }

    private fun hide() {
        handler.removeCallbacksAndMessages(null)
        adView?.let { container.removeView(it) }
        adView = null
    }
}
