package tv.accedo.one.app.page

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import app.parser.OneParser
import app.remote.CatalogApi
import app.remote.ConfigApi
import app.remote.PageApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.userdata.UserDataStore
import app.userdata.UserSettings
import components.ComponentViewFactory
import kotlinx.coroutines.runBlocking
import network.ApiInterceptor
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import parsing.ParserAdapter
import sl.ViewFactory
import storage.DatabaseImpl
import stubs.backend.StubBackend
import java.util.concurrent.TimeUnit

/**
 * The stand-in backend and the app's parts a page screen needs, wired by hand.
 */
class PageTestEnvironment {
    val application = RuntimeEnvironment.getApplication()
    val backend: StubBackend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    val services = RetrofitFactory(
        ParserAdapter(parser), variation, OkHttpClient.Builder().addInterceptor(ApiInterceptor("key", mapOf())).build()
    )
    val responseHandler = ResponseHandler()
    val userDataStore = UserDataStore(application)
    val configRepository = ConfigRepository(
        application, responseHandler, services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), UserSettings(application),
        variation, "en"
    )
    val pageApi: PageApi = services.createService(PageApi::class.java)
    val contentRepository = ContentRepository(services.createService(CatalogApi::class.java), userDataStore, responseHandler)
    val viewFactory = ViewFactory(ComponentViewFactory(configRepository, contentRepository))

    init {
        runBlocking {
            configRepository.refreshBootstrap()
            configRepository.refreshS3Config()
            configRepository.refreshConfig()
            configRepository.refreshMenu()
            configRepository.refreshTranslations()
        }
    }

    fun stop() = backend.stop()

    /** Runs the main looper (its clock too) until [condition] holds, for up to ten seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }
}

/** The texts of the visible text views under this view. */
fun View.visibleTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).visibleTexts() }
    else -> emptyList()
}
