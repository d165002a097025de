/*
 * Runs ConfigRepository against a stub backend. Its Retrofit services are built from a
 * ServiceVariation whose API and S3 config URLs both start at the backend's base URL. The tests
 * check three things: the refresh calls load the S3 config, core config, menu and translations
 * into the repository and the global binding context; a missing item and a stopped server map to
 * their NetworkErrorCodes; and the bundled configs can be read from raw resources without any
 * request.
 */
package app.config.repository

import app.parser.OneParser
import app.remote.ApiResult
import app.remote.CachedConfigService
import app.remote.CatalogApi
import app.remote.ConfigApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.S3ConfigService
import app.remote.ServiceVariation
import app.userdata.UserSettings
import binding.GlobalContext
import com.goalcast.goalcast.R
import kotlinx.coroutines.runBlocking
import network.ApiInterceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.ParserAdapter
import storage.PreferencesStorage
import stubs.backend.StubBackend
import tv.accedo.one.core.network.NetworkErrorCodes

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    /**
     * Both URLs keep the {{app.apiHash}} placeholder after the backend's base URL. The second one
     * names the s3config.json file.
     */
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    /**
     * Every request passes through ApiInterceptor, built with the key string and an empty map.
     */
    private val services = RetrofitFactory(
        ParserAdapter(parser), variation, OkHttpClient.Builder().addInterceptor(ApiInterceptor("key", mapOf())).build()
    )
    /**
     * The S3 config API comes from createRemoteService, while ConfigApi comes from createService.
     */
    private val repository = ConfigRepository(
        application, ResponseHandler(), services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), PreferencesStorage(application, parser.json), UserSettings(application),
        variation, "en"
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun refreshLoadsConfigMenuAndTranslations() = runBlocking {
        // Bootstrap is refreshed first, then each part in turn. Every result below is cast to
        // Success, so any Failure fails the test with a ClassCastException rather than a clear
        // assertion.
        repository.refreshBootstrap()
        val s3Config = repository.refreshS3Config()
        val config = repository.refreshConfig()
        val menu = repository.refreshMenu()
        val translations = repository.refreshTranslations()

        assertTrue((s3Config as ApiResult.Success).value.features.iap.any { it.enabled && it.key == "amazon" })
        assertTrue((config as ApiResult.Success).value.pages.isNotEmpty())
        assertTrue((menu as ApiResult.Success).value.mobile.menus.flatMap { it.items }.isNotEmpty())
        // The translations result is a pair whose first element must be en-us, even though the
        // repository was built with en.
        assertEquals("en-us", (translations as ApiResult.Success).value.first)
        assertTrue(repository.isInitialized())
        // After the refresh, GlobalContext translates keys from the loaded translations.
        assertEquals("Down for maintenance", GlobalContext.translate("app.maintenance.title"))
    }

    @Test
    fun unknownItemAndStoppedServerMapToTheirErrorCodes() = runBlocking {
        val handler = ResponseHandler()
        // The catalog call is expected to throw. If it returns, the null result fails the cast
        // below.
        val notFound = try {
            services.createService(CatalogApi::class.java).getItem("no-such-item")
            null
        } catch (e: Exception) {
            handler.error<Any>(e)
        }
        assertEquals(NetworkErrorCodes.NOT_FOUND, (notFound as ApiResult.Failure).errorCode)

        // Stopping the backend mid-test makes the next refresh fail to connect. The repository
        // reports this as a NO_CONNECTION Failure rather than throwing. The @After method then
        // stops the backend a second time.
        backend.stop()
        assertEquals(NetworkErrorCodes.NO_CONNECTION, (repository.refreshConfig() as ApiResult.Failure).errorCode)
    }

    @Test
    fun bundledConfigsAreReadFromTheRawResources() = runBlocking {
        val remote = services.createService(ConfigApi::class.java)
        // Both services read their raw resource instead of the network. The id passed to
        // getS3Config is the string unused.
        val bundledConfig = CachedConfigService(application, parser, remote, R.raw.bundled_core_config).getConfig()
        val bundledS3Config = S3ConfigService(application, parser, R.raw.bundled_s3_config).getS3Config("unused")
        assertTrue(bundledConfig.pages.isNotEmpty())
        assertTrue(bundledS3Config.features.iap.any { it.key == "amazon" })
    }
}
