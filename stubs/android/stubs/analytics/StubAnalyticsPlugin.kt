// Stand-in analytics plugin: no analytics service is part of this build, so the plugin keeps the events it receives
// in memory, where tests read them.
package stubs.analytics

import android.app.Activity
import java.util.Collections
import tv.accedo.one.core.model.config.AnalyticsConfig
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.VideoAds
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * Records each event under its overridden name, with the value overrides laid over its properties.
 */
class StubAnalyticsPlugin(val config: AnalyticsConfig) : AnalyticsPlugin {
    /**
     * One received event; [custom] for those sent as custom events.
     */
    data class Event(val name: String, val properties: Map<String, String>, val custom: Boolean)

    /**
     * The events received so far, oldest first.
     */
    val events: MutableList<Event> = Collections.synchronizedList(mutableListOf())

    private var consentState: ConsentManagementPlugin.ConsentState? = null

    override fun track(
        event: String,
        properties: Map<String, String>,
        propertiesOverrides: Map<String, String>,
        eventNameOverrides: Map<String, String>
    ) = record(event, properties, propertiesOverrides, eventNameOverrides, false)

    override fun trackCustomEvent(
        event: String,
        properties: Map<String, String>,
        propertiesOverrides: Map<String, String>,
        eventNameOverrides: Map<String, String>
    ) = record(event, properties, propertiesOverrides, eventNameOverrides, true)

    override fun track(
        activity: Activity?,
        player: VideoPlayer?,
        videoAds: List<VideoAds>?,
        content: ContentItem?,
        s3Config: S3Config
    ) = Unit

    override fun crash(throwable: Throwable) = Unit

    override fun flush() = Unit

    override fun getMandatoryEvents(): List<String> = emptyList()

    override fun getConsentState(): ConsentManagementPlugin.ConsentState? = consentState

    override fun setConsentState(consentState: ConsentManagementPlugin.ConsentState?) {
        this.consentState = consentState
    }

    private fun record(
        event: String,
        properties: Map<String, String>,
        overrides: Map<String, String>,
        nameOverrides: Map<String, String>,
        custom: Boolean
    ) {
        events += Event(nameOverrides[event] ?: event, properties + overrides, custom)
    }

    companion object {
        /**
         * Builds the plugin for its analytics config.
         */
        @JvmField
        val FACTORY = AnalyticsPlugin.Factory { _, config -> StubAnalyticsPlugin(config) }
    }
}
