package launcher

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import app.parser.OneParser
import app.remote.RetrofitFactory
import app.remote.ServiceVariation
import com.goalcast.goalcast.R
import tv.accedo.one.app.customview.textinput.OneInput
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import parsing.ParserAdapter
import stubs.backend.StubBackend
import java.io.Closeable

/**
 * Uses the app in tests as a user would, the way the start command starts it: the stand-in backend,
 * the launcher activity of the manifest, then taps on the texts shown. Activities that the app
 * starts are started in turn by [follow].
 */
class AppDriver(configure: StubBackend.() -> Unit = {}) : Closeable {
    val backend: StubBackend = StubBackend.start(0).apply(configure)
    lateinit var activity: Activity
        private set

    init {
        System.setProperty("one.backend.url", backend.baseUrl())
    }

    /** Starts the app, with [link] if given; a new user accepts the legal terms unless [acceptTerms] is false. */
    fun start(acceptTerms: Boolean = true, link: String? = null): AppDriver {
        // The system's media router state, which Robolectric drops after each test, is set up again.
        android.media.MediaRouter(RuntimeEnvironment.getApplication())
        activity = StartApp.launch(link)
        home = activity
        if (acceptTerms && backend.legalTermsVersion != null) tap("Accept")
        return this
    }

    /** The texts shown in all the app's windows. */
    fun texts(): List<String> = StartApp.windows().flatMap { StartApp.texts(it) }

    /** Lets the app run until [condition] holds, for up to [millis]. */
    fun waitUntil(millis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out; shows ${texts()}" }
            StartApp.runFor(50)
        }
    }

    /** Waits until [text] is shown and returns the view that shows it. */
    fun find(text: String): View {
        var view: View? = null
        waitUntil { view = StartApp.windows().reversed().firstNotNullOfOrNull { StartApp.find(it, text) }; view != null }
        return view!!
    }

    /** Taps the shown [text] and lets the app run a moment. */
    fun tap(text: String): AppDriver {
        find(text).performClick()
        StartApp.runFor(300)
        return this
    }

    /** Starts the activity that the app asked for last, as the host would, and returns it. */
    fun follow(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        followed += controller
        activity = controller.get()
        StartApp.runFor(300)
        return activity
    }

    /** Drops or restores the host's network, telling the app as the system does. */
    fun network(online: Boolean) {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val state = if (online) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)
        )
        val network = connectivityManager.activeNetwork ?: ShadowNetwork.newInstance(0)
        shadowOf(connectivityManager).networkCallbacks.forEach { if (online) it.onAvailable(network) else it.onLost(network) }
        StartApp.runFor(1_500)
    }

    override fun close() {
        backend.stop()
        System.clearProperty("one.backend.url")
        forgetSingletons()
    }

    companion object {
        /**
         * Drops the singletons that a started app sets up (WorkManager and its constraint trackers,
         * the media router, the Cast stand-in), as the end of its process would; they would
         * otherwise outlive its test's application.
         */
        fun forgetSingletons() = listOf(
            androidx.work.impl.WorkManagerImpl::class.java to listOf("sDelegatedInstance", "sDefaultInstance"),
            androidx.work.impl.constraints.trackers.Trackers::class.java to listOf("sInstance"),
            androidx.mediarouter.media.MediaRouter::class.java to listOf("sGlobal"),
            com.google.android.gms.cast.framework.CastContext::class.java to listOf("instance"),
        ).forEach { (type, fields) -> fields.forEach { type.getDeclaredField(it).apply { isAccessible = true }.set(null, null) } }
    }

    private lateinit var home: Activity
    private val followed = mutableListOf<ActivityController<out Activity>>()

    /** Ends the activities started by [follow] that finished, as the host would, and returns to the one below. */
    fun closeFinished(): Activity {
        followed.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); followed -= it }
        activity = followed.lastOrNull()?.get() ?: home
        StartApp.runFor(300)
        return activity
    }

    /** Pauses the activity last started by [follow] and resumes it, as when another window covers it a while. */
    fun pauseAndResume() {
        followed.last().pause().resume()
        StartApp.runFor(300)
    }

    /** Types [text] into the shown form field keyed [field]. */
    fun type(field: String, text: String): AppDriver {
        waitUntil { input(field) != null }
        input(field)!!.setValue(text)
        return this
    }

    /** The shown form field keyed [field], or null. */
    fun input(field: String): OneInput? = StartApp.windows().reversed().firstNotNullOfOrNull { inputIn(it, field) }

    private fun inputIn(view: View, field: String): OneInput? = when {
        view is OneInput -> view.takeIf { it.key == field && it.isShown }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { inputIn(view.getChildAt(it), field) }
        else -> null
    }

    /** Signs in from the menu with [email] and [password] and returns to the screen below. */
    fun signIn(email: String, password: String): AppDriver {
        tap("Sign in")
        follow()
        type("email", email).type("password", password)
        activity.requireViewById<View>(R.id.login_button).performClick()
        waitUntil { activity.isFinishing }
        closeFinished()
        return this
    }
}

/** The app's Retrofit services against [backend], for tests of one repository. */
fun servicesOf(backend: StubBackend): RetrofitFactory {
    val application = RuntimeEnvironment.getApplication()
    return RetrofitFactory(
        ParserAdapter(OneParser(application)),
        ServiceVariation(application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl()),
        OkHttpClient(),
    )
}
