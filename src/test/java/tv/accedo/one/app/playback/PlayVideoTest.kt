package tv.accedo.one.app.playback

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.goalcast.goalcast.R
import java.time.Duration
import launcher.AppDriver
import launcher.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Playing as a signed-in viewer; on a TV, the devices on which the end screen offers the next items. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class PlayVideoTest {
    private val app = AppDriver { registerUser("viewer@example.com", "popcorn-42") }

    @After
    fun close() = app.close()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Signs in through the app's sign-in screen. */
    private fun signIn() {
        app.tap("Sign in")
        val screen = app.follow().window.decorView
        val (email, password) = views(screen).filterIsInstance<EditText>()
        email.setText("viewer@example.com")
        password.setText("popcorn-42")
        views(screen).last { it is TextView && it.isClickable && it.text.toString() == "Sign in" }.performClick()
        app.waitUntil { app.texts().contains("Sign out") }
    }

    private fun Activity.shows(text: String) = StartApp.texts(window.decorView).contains(text)

    /**
     * Plays [player] on to its end screen, which offers the next episode: the clock moves on a minute at a time,
     * then, near the 2640 s episode's end, by less than the end screen's 10 s countdown; each step's progress
     * reports reach the backend before the next step.
     */
    private fun playToTheEndScreen(player: Activity) {
        var seconds = 0L
        app.waitUntil(120_000) {
            val step = if (seconds < 2400) 60L else 5L
            seconds += step
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step))
            player.shows("Low Tide")
        }
    }

    @Test
    fun anEpisodeReportsItsProgressAndItsEndScreenGoesIntoTheNextEpisode() {
        app.start()
        signIn()
        app.tap("Harbour Lights").tap("1. New Arrivals")
        val player = app.follow()
        playToTheEndScreen(player)
        val watched = app.backend.watched("viewer@example.com", "popcorn-42", "s-harbour-1-1")
        assertTrue(watched.toString(), watched["progress"]["seconds"].asInt() > 2400)

        // The end screen's countdown runs out and the next episode plays.
        app.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); player.isFinishing }
        assertEquals("s-harbour-1-2", app.follow().intent.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_ID))
    }

    @Test
    fun aPremiumEpisodeWithoutASubscriptionShowsTheEntitlementError() {
        app.start()
        signIn()
        app.tap("Harbour Lights").tap("Season 2").tap("1. Storm Warning")
        app.follow()
        app.find("Subscription required")
    }

    @Test
    fun anEndScreenLeftBySeekingBackDoesNotCountDownWhenThePlayerIsResumed() {
        app.start().tap("Harbour Lights").tap("1. New Arrivals")
        val player = app.follow()
        playToTheEndScreen(player)

        // The controls seek back before the credits and pause the video; the end screen goes.
        val controls = views(player.window.decorView).first { it is Button }.parent as View
        repeat(3) { controls.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        controls.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        app.waitUntil { !player.shows("Low Tide") }

        app.pauseAndResume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertFalse(player.isFinishing)
    }

    @Test
    fun withoutTheOfflineFeatureThePlayerOffersNoDownload() {
        app.start().tap("Harbour Lights").tap("1. New Arrivals")
        assertFalse(app.follow().requireViewById<View>(R.id.download_button).isEnabled)
    }
}
