package tv.accedo.one.app.cast

import android.os.Looper
import androidx.mediarouter.media.MediaRouter
import com.goalcast.goalcast.R
import com.google.android.gms.cast.framework.CastContext
import java.time.Duration
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

// The Cast and media-router singletons are bound to the first app that uses them; this test gets a sandbox
// of its own (a graphics mode no other test uses), so they are bound to its app.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CastTest {
    private val app = AppDriver()
    private val router = MediaRouter.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun close() {
        router.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        shadowOf(Looper.getMainLooper()).idle()
        app.close()
    }

    @Test
    fun connectedToTheReceiverAPlayActionLoadsTheItemOnIt() {
        app.start()
        // The cast menu shows once the page has set up its bar.
        app.waitUntil { shadowOf(app.activity).optionsMenu?.findItem(R.id.media_route_menu_item)?.isVisible == true }

        // Select the stand-in receiver, as the cast menu's route chooser does, once the router has
        // synced its routes with the system's (selecting before that would be undone).
        app.waitUntil { router.routes.any { it.name == "Stand-in receiver" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        router.routes.first { it.name == "Stand-in receiver" }.select()

        app.tap("Harbour Lights").tap("1. New Arrivals")
        assertEquals(ExpandedControlsActivity::class.java, app.follow().javaClass)
        val client = CastContext.getSharedInstance(app.activity).sessionManager.currentCastSession!!.remoteMediaClient!!
        assertEquals("s-harbour-1-1", client.mediaInfo!!.contentId)
    }
}
