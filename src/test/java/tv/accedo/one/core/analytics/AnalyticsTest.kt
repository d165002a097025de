package tv.accedo.one.core.analytics

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.StubAnalyticsPlugin
import tv.accedo.one.app.playback.VideoPlayerFragment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = AppDriver()

    @After
    fun close() = app.close()

    @Test
    fun aScreenViewAndAPlaybackStartReachThePluginUnderTheirOverriddenNames() {
        app.start().tap("Harbour Lights").tap("1. New Arrivals")
        val player = app.follow() as FragmentActivity
        val navHost = player.supportFragmentManager.findFragmentByTag("NavHostFragment") as NavHostFragment
        val screen = navHost.childFragmentManager.primaryNavigationFragment as VideoPlayerFragment
        // The plugin that the S3 config's analytics feature "stub" made, names overridden by the config.
        val plugin = screen.analytics.plugins.single().first as StubAnalyticsPlugin

        app.waitUntil { plugin.events.any { it.name == "Video started" } }
        assertTrue(plugin.events.map { it.name }.toString(), plugin.events.any { it.name == "Screen viewed" })
    }
}
