package app.plugins

import android.app.Application
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import tv.accedo.one.core.plugins.interfaces.VideoPlayerControls

/**
 * Creates the plugins that the S3 config's features name by their key.
 */
class PluginLoader(private val application: Application) {
    /**
     * A player, the controls over it (none when the player draws its own) and the ad plugins that go with it.
     */
    class PlayerBundle(
        val videoPlayer: VideoPlayer,
        val videoAds: List<VideoAds>,
        val videoPlayerControls: VideoPlayerControls? = null
    )
}
