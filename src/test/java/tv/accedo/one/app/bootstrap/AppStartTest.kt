package tv.accedo.one.app.bootstrap

import launcher.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val backend = StubBackend.start(0).also { System.setProperty("one.backend.url", it.baseUrl()) }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("one.backend.url")
    }

    @Test
    fun startsFromTheLauncherWithTheBackendsMenuAndHomePage() {
        val activity = StartApp.launch()
        StartApp.runFor(5_000)
        // A new user first accepts the backend's legal terms.
        StartApp.windows().last().let { StartApp.find(it, "Accept") }!!.performClick()
        StartApp.runFor(5_000)
        val texts = StartApp.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Home", "Movies", "Search", "Harbour Lights")))
        assertTrue(texts.toString(), activity is BootstrapActivity && !activity.isFinishing)
    }
}
