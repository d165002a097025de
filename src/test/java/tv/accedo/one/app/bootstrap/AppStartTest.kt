package tv.accedo.one.app.bootstrap

import android.content.Intent
import android.view.View
import androidx.work.WorkManager
import com.goalcast.goalcast.R
import launcher.AppDriver
import launcher.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import stubs.backend.StubBackend

/** The start-up job through the launcher: the home page, the gates, deep links and network changes. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var app: AppDriver

    @After
    fun stop() {
        if (::app.isInitialized) app.close()
    }

    @Test
    fun startsFromTheLauncherWithTheBackendsMenuAndHomePage() {
        app = AppDriver().start()
        app.find("Harbour Lights")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Home", "Movies", "Search", "Sign in")))
        assertTrue(app.activity is BootstrapActivity && !app.activity.isFinishing)
    }

    @Test
    fun maintenanceShowsItsMessageAndLeaves() {
        blockedWith("We are improving the service. Please come back later.") { maintenance = true }
    }

    @Test
    fun aNewerMinimumVersionSendsTheUserToTheStore() {
        app = AppDriver { minimumAppVersion = "99.0.0" }.start(acceptTerms = false)
        app.tap("Update")
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun aBlockedRegionShowsItsMessageAndLeaves() {
        blockedWith("The service is not available in your region.") { geoBlocked = true }
    }

    @Test
    fun withProtectionOnARootedDeviceIsRefused() {
        ShadowBuild.setTags("test-keys")
        blockedWith("The app cannot run on a modified device.") { protection = true }
    }

    /** Starts against a backend set up by [configure]: the start shows [message], and dismissing it leaves the app. */
    private fun blockedWith(message: String, configure: StubBackend.() -> Unit) {
        app = AppDriver(configure).start(acceptTerms = false)
        app.find(message)
        app.tap("Dismiss")
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun termsAreAskedUntilAcceptedOnce() {
        app = AppDriver()
        app.start(acceptTerms = false).tap("Decline")
        assertTrue(app.activity.isFinishing)
        app.start()
        app.find("Harbour Lights")
        // Accepted once, they are not asked again.
        app.start(acceptTerms = false).find("Harbour Lights")
        assertFalse(app.texts().contains("Accept"))
    }

    @Test
    fun aWebLinkOnTheAppsHostOpensTheItemsPage() {
        app = AppDriver().start(link = "${co.cytero.app.BuildConfig.CONFIG.appUrl}/details/tv_show/series/s-kitchen")
        app.find("Season 1")
        assertTrue(app.texts().toString(), app.texts().contains("Kitchen Table"))
    }

    @Test
    fun losingTheNetworkShowsTheBannerUntilItReturns() {
        app = AppDriver().start()
        app.find("Harbour Lights")
        app.network(online = false)
        assertTrue(app.texts().toString(), app.texts().contains("No connection"))
        app.network(online = true)
        app.waitUntil { !app.texts().contains("No connection") }
        app.find("Harbour Lights")
        // Back online, the queued beacons are sent.
        assertFalse(WorkManager.getInstance(app.activity).getWorkInfosForUniqueWork("queued_beacons").get().isEmpty())
    }

    @Test
    fun aTabShowsAloneAndReselectingItReturnsItToItsStart() {
        app = AppDriver().start()
        app.find("Harbour Lights")
        tapTab("Movies").waitUntil { "Series" !in app.texts() }
        // From one tab that is not the first to another, the tab left is hidden.
        tapTab("Search").waitUntil { "Night Train to Varna" !in app.texts() }
        tapTab("Home").tap("Harbour Lights").find("Season 1")
        // Reselected, Home goes back to its page, and Back from an item opened there returns to it.
        tapTab("Home").find("Paper Kites")
        app.tap("Harbour Lights").find("Season 1")
        app.activity.onBackPressed()
        assertFalse(app.activity.isFinishing)
        app.find("Paper Kites")
    }

    /** Taps the item [title] of the bottom navigation (pages show some of the same titles). */
    private fun tapTab(title: String): AppDriver {
        StartApp.find(app.activity.requireViewById<View>(R.id.navigation), title)!!.performClick()
        StartApp.runFor(300)
        return app
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-large-land")
    fun onALargeScreenTheTopNavigationSwitchesTabs() {
        app = AppDriver().start()
        app.find("Harbour Lights")
        app.tap("Movies").find("Night Train to Varna")
        assertFalse(app.texts().contains("Series"))
    }
}
