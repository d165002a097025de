package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import stubs.backend.StubBackend

/**
 * The start command's launcher (see README): starts the stand-in backend, points the app at it,
 * starts the launcher activity of the app's manifest in Robolectric, lets it run, taps the texts
 * that -Dtap names in turn, then saves a picture of its windows to target/start/screen.png and
 * prints the texts they show.
 * Run with `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = StubBackend.start(Integer.getInteger("port", 0))
        System.setProperty("one.backend.url", backend.baseUrl())
        try {
            launch()
            val millis = Integer.getInteger("seconds", 8) * 1000L
            runFor(millis)
            // What a user would tap next, by the texts shown: -Dtap=Accept,...
            System.getProperty("tap", "").split(',').filter { it.isNotBlank() }.forEach { text ->
                val view = windows().reversed().firstNotNullOfOrNull { find(it, text.trim()) }
                println("Tap: $text${if (view == null) " (not shown)" else ""}")
                view?.performClick()
                runFor(millis)
            }
            println("Screen: ${save(windows(), File("target/start/screen.png"))}")
            windows().flatMap { texts(it) }.forEach { println("Shows: $it") }
        } finally {
            backend.stop()
        }
    }

    companion object {
        /**
         * Starts the activity that the app's manifest names as its launcher, with [link] if given.
         */
        @Suppress("UNCHECKED_CAST")
        fun launch(link: String? = null): Activity {
            val context = RuntimeEnvironment.getApplication()
            // The host's network is up: the active network reaches the internet.
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            // A link opens the launcher as a link's view intent does.
            link?.let { intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) }
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /**
         * Runs the main looper for [millis] while the app's background work goes on.
         */
        fun runFor(millis: Long) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }

        /** The app's windows, bottom first: the activity's and those of its dialogs. */
        fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The shown view with [text], or the clickable view that holds it. */
        fun find(view: View, text: String): View? = when {
            !view.isShown -> null
            view is TextView && view.text?.toString()?.trim() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
                ?.let { found -> if (!found.isClickable && view.isClickable) view else found }
            else -> null
        }

        /** Draws the windows one over another, each dialog in the middle of the first window. */
        fun save(windows: List<View>, file: File): File {
            val screen = windows.first()
            val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows.forEach { window ->
                canvas.save()
                canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
                window.draw(canvas)
                canvas.restore()
            }
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file.absoluteFile
        }
    }
}
