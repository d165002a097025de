package tv.accedo.one.app.bootstrap

import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun startsFromTheLauncherWithTheBackendsMenuAndHomePage() {
        app.start()
        app.find("Harbour Lights")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Home", "Movies", "Search", "Sign in")))
        assertTrue(app.activity is BootstrapActivity && !app.activity.isFinishing)
    }
}
