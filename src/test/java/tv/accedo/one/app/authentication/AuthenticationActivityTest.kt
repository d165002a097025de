/*
 * Drives the started app through AppDriver to sign in, register, sign in from a second screen and
 * sign out, against a stub backend that already knows one account. Each flow taps Sign in on the
 * home screen, then calls follow so the sign-in activity the app asked for is actually started.
 * Results are checked through UserDataStore and the texts shown, and @After stops the backend and
 * drops the app's singletons so the next test starts clean.
 */
package tv.accedo.one.app.authentication

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.userdata.UserDataStore
import com.goalcast.goalcast.R
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.analytics.StubAnalyticsPlugin
import tv.accedo.one.app.bootstrap.BootstrapActivity
import tv.accedo.one.app.page.PageFragment

/** Signing in, registering, signing in on another device and signing out, from the started app's menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthenticationActivityTest {
    private val app = AppDriver { registerUser("fan@example.com", "secret1") }

    @After
    fun close() = app.close()

    /**
     * A new store is read on each call, so it reflects whatever the app has saved by then.
     */
    private fun signedIn() = UserDataStore(RuntimeEnvironment.getApplication()).isLoggedIn

    @Test
    fun registerANewAccount() {
        app.start().tap("Sign in").follow()
        app.tap("New here? Create an account")
        app.find("Terms of use")
        app.tap("Accept")
        // The password abc12 has five characters, one short of the minimum that the expected error
        // message names, so the form stays open.
        app.type("email", "new@example.com").type("password", "abc12").tap("Select your plan")
        app.waitUntil { app.input("password")!!.error == "Use at least 6 characters." }

        app.type("password", "secret2").tap("Select your plan")
        app.waitUntil { signedIn() }

        // With purchases offered the flow goes on to the home, which, started anew, clears the flow above it.
        app.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // The wait above only peeks at the started-activity queue; this call takes the intent from
        // it, which is why the peek has to come first.
        assertEquals(BootstrapActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        app.activity.finish()
        // Finishing the followed activity and then calling closeFinished destroys it and returns
        // the driver to the home activity, where the menu entries are looked for.
        app.closeFinished()
        app.find("Subscribe")
        app.find("Sign out")
    }

    @Test
    fun signInAfterAWrongPassword() {
        app.start().tap("Sign in").follow()
        app.type("email", "fan@example.com").type("password", "wrong1")
        // The button is clicked by its id rather than by a shown text.
        app.activity.requireViewById<View>(R.id.login_button).performClick()
        app.waitUntil { app.input("password")!!.error == "Wrong e-mail or password." }
        assertFalse(signedIn())

        app.type("password", "secret1")
        app.activity.requireViewById<View>(R.id.login_button).performClick()
        app.waitUntil { app.activity.isFinishing }
        assertTrue(signedIn())
        app.closeFinished()
        app.find("Sign out")
    }

    @Test
    fun signInOnAnotherDevice() {
        app.start().tap("Sign in").follow()
        app.tap("Sign in on another device")
        // The backend records a code only once the app has asked for one, so the test waits for it
        // before looking for it on screen.
        app.waitUntil { app.backend.lastSecondScreenCode() != null }
        val code = app.backend.lastSecondScreenCode()
        app.find(code)
        assertNotNull((app.activity.requireViewById<ImageView>(R.id.qr_code).drawable as BitmapDrawable).bitmap)

        // The backend completes the code as another device would; the activity then finishes
        // without any tap on this screen.
        app.backend.completeSecondScreen(code, "fan@example.com", "secret1")

        app.waitUntil { app.activity.isFinishing }
        assertTrue(signedIn())
    }

    @Test
    fun signOut() {
        app.start().signIn("fan@example.com", "secret1")

        app.tap("Sign out")

        app.find("Sign in")
        assertFalse(signedIn())
        assertTrue(events().any { it.name == "action.logout" })
    }

    /** The events the app's analytics delivered to the stand-in plugin, read through a screen that holds it. */
    private fun events(): List<StubAnalyticsPlugin.Event> {
        // Walks the fragment tree depth first, each fragment followed by its child fragments, so a
        // page nested in a container is also found.
        fun screens(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + screens(it.childFragmentManager.fragments) }
        // first throws if no PageFragment is shown on the current activity.
        val screen = screens((app.activity as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<PageFragment>().first()
        return screen.analytics.plugins.map { it.first }.filterIsInstance<StubAnalyticsPlugin>().flatMap { it.events }
    }
}
