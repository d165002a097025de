package app.plugins

import android.app.Application
import android.content.Context
import stubs.analytics.StubAnalyticsPlugin
import tv.accedo.one.core.model.config.AnalyticsConfig
import tv.accedo.one.core.model.config.Features
import tv.accedo.one.core.model.config.GenericFeatureConfig
import tv.accedo.one.core.model.config.OfflineConfig
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import tv.accedo.one.core.plugins.interfaces.VideoPlayerControls
import tv.accedo.one.iap.amazon.AmazonIapPlugin

/**
 * Creates the plugins that the S3 config's features name by their key. Kinds with no plugin module (downloads, push
 * notifications, voice commands) and unknown keys give none.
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

    /**
     * The analytics plugin for [config]'s key, or null.
     */
    fun createAnalyticsPlugin(config: AnalyticsConfig): AnalyticsPlugin? =
        ANALYTICS_PLUGINS[config.key]?.create(application, config)

    /**
     * The in-app purchase plugin for [config]'s key, or null.
     */
    fun createIapPlugin(config: GenericFeatureConfig): IapPlugin? = IAP_PLUGINS[config.key]?.create(application)

    /**
     * No download manager module exists, so there is none.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createDownloadManager(config: OfflineConfig): DownloadManager? = null

    /**
     * No push-notification module exists, so nothing is created.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createPushNotificationPlugin(config: GenericFeatureConfig) = Unit

    /**
     * No voice-command module exists, so nothing is created.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createVoiceCommandPlugin(config: GenericFeatureConfig) = Unit

    /**
     * The player for the enabled video player feature; null, the "no player" answer, until a player module exists.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createPlayerBundle(
        context: Context,
        features: Features,
        consentState: ConsentManagementPlugin.ConsentState?
    ): PlayerBundle? = null

    private companion object {
        val ANALYTICS_PLUGINS: Map<String, AnalyticsPlugin.Factory> = mapOf("stub" to StubAnalyticsPlugin.FACTORY)
        val IAP_PLUGINS: Map<String, IapPlugin.PluginFactory> = mapOf("amazon" to AmazonIapPlugin.FACTORY)
    }
}
