/*
 * Robolectric tests that drive the whole app through one AppDriver: each test starts it, taps and
 * finds on-screen texts, and checks what the page screens show. They cover the backend's home
 * items, a deep link to an unknown page, season tabs, the home-page flag in the global binding
 * context, and an item's share text.
 */
package tv.accedo.one.app.page

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import binding.GlobalContext
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private val app = AppDriver()

    /**
     * Runs after every test, failing ones included, so no started app outlives its test.
     */
    @After
    fun stop() = app.close()

    @Test
    fun homeShowsTheBackendsItemsAndAnUnknownPageIsNotFound() {
        app.start()
        app.find("Paper Kites")
        // The message is the list of texts on screen, so a failure shows what was there instead.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Series", "Movies", "Kitchen Table", "First Light")))
        // A link to a page that the backend doesn't know.
        InstrumentationRegistry.getInstrumentation()
            .callActivityOnNewIntent(app.activity, Intent(Intent.ACTION_VIEW, Uri.parse("goalcast://page/no-such-page")))
        // The deep link reaches the running activity through onNewIntent rather than a new launch,
        // so the not-found page must appear in that same activity.
        app.find("Page not found")
    }

    @Test
    fun aShowsSeasonTabsSwitchItsEpisodes() {
        app.start().tap("Harbour Lights")
        app.find("1. New Arrivals")
        app.tap("Season 2").find("1. Storm Warning")
        // The Season 2 tab must replace Season 1's episodes, not add to them: the first episode of
        // Season 1 may no longer be shown.
        assertFalse(app.texts().toString(), "1. New Arrivals" in app.texts())
    }

    @Test
    fun anItemOpenedFromTheHomePageIsAnActionOfTheHomePage() {
        app.start().tap("Harbour Lights").find("Season 1")
        // The flag is resolved as template text, so it is compared with the string "true" and not
        // a Boolean.
        assertEquals("true", GlobalContext.resolve("{{action.isHomePage}}"))
    }

    @Test
    fun anItemsShareTextHoldsItsLink() {
        app.start().tap("The Salt Road").tap("Share")
        // The share goes out as a chooser; the send intent with the text sits inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text must hold the link's part and no unrendered "{{", which shows the template was
        // filled in.
        assertTrue(text, text.contains("m-salt-road") && !text.contains("{{"))
    }
}
