package launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
 * starts the launcher activity of the app's manifest in Robolectric, lets it run, then saves a
 * picture of its window to target/start/screen.png and prints the texts it shows.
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
            val activity = launch()
            runFor(Integer.getInteger("seconds", 8) * 1000L)
            val window = activity.window.decorView
            println("Screen: ${save(window, File("target/start/screen.png"))}")
            texts(window).forEach { println("Shows: $it") }
        } finally {
            backend.stop()
        }
    }

    companion object {
        /**
         * Starts the activity that the app's manifest names as its launcher.
         */
        @Suppress("UNCHECKED_CAST")
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            // The host's network is up: the active network reaches the internet.
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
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

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun save(view: View, file: File): File {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file.absoluteFile
        }
    }
}
