/*
 * Robolectric tests of analytics on the player screen. playEpisode opens an episode and takes the
 * VideoPlayerFragment out of its nav host; the tests then read the events that the stub plugin
 * recorded. The second test puts a throwing plugin in front of the stub to show that the stub
 * still gets its events and that flush doesn't fail.
 */
package tv.accedo.one.core.analytics

import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.lang.reflect.Proxy
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.StubAnalyticsPlugin
import tv.accedo.one.app.playback.VideoPlayerFragment
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = AppDriver()

    @After
    fun close() = app.close()

    /** Plays an episode and returns its player screen. */
    private fun playEpisode(): VideoPlayerFragment {
        app.start().tap("Harbour Lights").tap("1. New Arrivals")
        val player = app.follow() as FragmentActivity
        // Each cast fails the test if the player screen isn't laid out as a nav host with a
        // VideoPlayerFragment as its current destination.
        val navHost = player.supportFragmentManager.findFragmentByTag("NavHostFragment") as NavHostFragment
        return navHost.childFragmentManager.primaryNavigationFragment as VideoPlayerFragment
    }

    @Test
    fun aScreenViewAndAPlaybackStartReachThePluginUnderTheirOverriddenNames() {
        val screen = playEpisode()
        // The plugin that the S3 config's analytics feature "stub" made, names overridden by the config.
        val plugin = screen.analytics.plugins.single().first as StubAnalyticsPlugin

        // Playback starts after the screen opens, so the test waits for "Video started"; by then
        // the screen view must already be recorded.
        app.waitUntil { plugin.events.any { it.name == "Video started" } }
        assertTrue(plugin.events.map { it.name }.toString(), plugin.events.any { it.name == "Screen viewed" })
    }

    @Test
    fun aPluginThatFailsKeepsNeitherEventsNorAFlushFromTheOthers() {
        val screen = playEpisode()
        val analytics = screen.analytics
        val plugin = analytics.plugins.single().first as StubAnalyticsPlugin
        // A second plugin for the same events, whose service fails: tracking an event and flushing throw.
        val failing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsPlugin::class.java)) { _, method, args ->
            when {
                // Only the four-argument track and flush throw; any other track overload falls
                // through and returns null.
                method.name == "flush" || (method.name == "track" && args.size == 4) -> throw IllegalStateException("service down")
                method.name == "getMandatoryEvents" -> emptyList<String>()
                else -> null
            }
        } as AnalyticsPlugin
        // The pair is built before add runs, so single() still sees one entry; after this line
        // single() would throw, which is why plugin was taken earlier. At index 0 the failing
        // plugin is called before the stub.
        analytics.plugins.add(0, failing to analytics.plugins.single().second)

        app.waitUntil { plugin.events.any { it.name == "Video started" } }
        screen.requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        // The stub gets the pause event even though the plugin ahead of it threw for the same
        // event.
        app.waitUntil { plugin.events.any { it.name == "playback.pause" } }
        // The test has no assertion after this: it passes only if flush doesn't pass the failing
        // plugin's exception on.
        analytics.flush()
    }
}
