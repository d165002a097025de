/*
 * Drives SplashView's timing on Robolectric's paused main looper. After show(600L), the view must
 * still be showing at 500 ms. By 1500 ms it must have hidden, stopped its progress and called the
 * dismiss callback exactly once.
 */
package app.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.accedo.one.app.customview.SplashView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashViewTest {
    @Test
    fun showingForATimeHidesAgainAndTellsTheDismissCallback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val splash = SplashView(activity)
        activity.setContentView(splash)
        var dismissed = 0
        splash.setOnDismiss { dismissed++ }
        // The bar starts partly filled, so the test covers a show that begins with existing
        // progress.
        splash.progressBar.progress = 40

        splash.show(600L)
        assertTrue(splash.isShowing())
        assertTrue(splash.isProgressActive)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(splash.isShowing())

        // This advances the clock to 1500 ms in total, well past the 600 ms given to show. The
        // counter proves the callback ran once, not zero or two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertFalse(splash.isShowing())
        assertFalse(splash.isProgressActive)
        assertEquals(1, dismissed)
    }
}
