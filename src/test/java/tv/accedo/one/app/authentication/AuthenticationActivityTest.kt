package tv.accedo.one.app.authentication

import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.config.repository.AuthRepository
import app.config.repository.ConfigRepository
import app.parser.OneParser
import app.plugins.PluginLoader
import app.remote.ApiResult
import app.remote.AuthApi
import app.remote.ConfigApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigApi
import app.remote.ServiceVariation
import app.userdata.UserDataStore
import app.userdata.UserSettings
import auth.LoginViewModel
import base.BaseFragment
import com.goalcast.goalcast.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.support.DaggerAppCompatActivity
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import dagger.android.support.DaggerFragment_MembersInjector
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import network.ApiInterceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import parsing.ParserAdapter
import registration.RegistrationViewModel
import storage.DatabaseImpl
import stubs.backend.StubBackend
import tv.accedo.one.app.authentication.pages.login.LoginFragment
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginViewModel
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.core.analytics.OneAnalytics
import javax.inject.Provider

/** The sign-in flow as the app starts it: AuthenticationActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApplication::class)
class AuthenticationActivityTest {
    private val application = RuntimeEnvironment.getApplication() as AuthTestApplication
    private val backend = StubBackend.start(0)
    private val parser = OneParser(application)
    private val variation = ServiceVariation(
        application, "goalcast", "stub", backend.baseUrl() + "{{app.apiHash}}", backend.baseUrl() + "{{app.apiHash}}/s3config.json"
    )
    private val services = RetrofitFactory(
        ParserAdapter(parser), variation, OkHttpClient.Builder().addInterceptor(ApiInterceptor("key", mapOf())).build()
    )
    private val userDataStore = UserDataStore(application)
    private val authRepository = AuthRepository(services.createService(AuthApi::class.java), userDataStore, ResponseHandler())
    private val configRepository = ConfigRepository(
        application, ResponseHandler(), services.createRemoteService(S3ConfigApi::class.java),
        services.createService(ConfigApi::class.java), DatabaseImpl(application, parser.json), UserSettings(application),
        variation, "en"
    )
    private val analytics = OneAnalytics(UserSettings(application), PluginLoader(application), configRepository)

    @Before
    fun injectTheScreens() {
        runBlocking {
            configRepository.refreshBootstrap()
            configRepository.refreshS3Config()
            configRepository.refreshConfig()
            configRepository.refreshTranslations()
        }
        val fragments = dispatching(
            LoginFragment::class.java to { f: LoginFragment -> f.viewModelProvider = Provider { LoginViewModel(authRepository) } },
            RegistrationFragment::class.java to { f: RegistrationFragment ->
                f.viewModelProvider = Provider { RegistrationViewModel(authRepository) }
                f.userSettings = UserSettings(application)
            },
            SecondScreenLoginFragment::class.java to { f: SecondScreenLoginFragment ->
                f.viewModelProvider = Provider { SecondScreenLoginViewModel(authRepository) }
            },
        )
        application.injector = { activity -> DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity as DaggerAppCompatActivity, fragments) }
    }

    @After
    fun stopBackend() = backend.stop()

    /** An injector for the screens: the common fields, then the screen's own by [injectors]. */
    private fun dispatching(vararg injectors: Pair<Class<out BaseFragment>, (Nothing) -> Unit>): DispatchingAndroidInjector<Any> {
        lateinit var dispatching: DispatchingAndroidInjector<Any>
        val factories = injectors.associate { (type, inject) ->
            type as Class<*> to Provider<AndroidInjector.Factory<*>> {
                AndroidInjector.Factory<BaseFragment> { fragment ->
                    AndroidInjector<BaseFragment> {
                        fragment.analytics = analytics
                        fragment.configRepository = configRepository
                        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatching)
                        @Suppress("UNCHECKED_CAST")
                        (inject as (BaseFragment) -> Unit)(fragment)
                    }
                }
            }
        }
        dispatching = DispatchingAndroidInjector_Factory.newInstance(factories, emptyMap())
        return dispatching
    }

    private fun launch(screen: String) =
        Robolectric.buildActivity(AuthenticationActivity::class.java, Intent(application, AuthenticationActivity::class.java).putExtra("extra_screen", screen)).setup()

    private fun currentScreen(activity: AuthenticationActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.auth_nav_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper (and its clock) until [condition] holds, while the backend answers on other threads. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun fill(fragment: Fragment, containerId: Int, values: Map<String, String>) {
        val container = fragment.requireView().requireViewById<android.view.ViewGroup>(containerId)
        waitFor { container.children.any { it is OneInput } }
        container.children.filterIsInstance<OneInput>().forEach { it.setValue(values.getValue(it.key)) }
    }

    @Test
    fun signInStoresTheUserAndClosesTheFlow() {
        backend.registerUser("fan@example.com", "secret1")
        val activity = launch("LOGIN").get()
        val screen = currentScreen(activity) as LoginFragment

        fill(screen, R.id.input_display_container, mapOf("email" to "fan@example.com", "password" to "secret1"))
        screen.requireView().requireViewById<android.widget.Button>(R.id.login_button).performClick()

        waitFor { activity.isFinishing }
        assertTrue(userDataStore.isLoggedIn)
    }

    @Test
    fun aWrongPasswordIsShownInTheForm() {
        backend.registerUser("fan@example.com", "secret1")
        val activity = launch("LOGIN").get()
        val screen = currentScreen(activity) as LoginFragment

        fill(screen, R.id.input_display_container, mapOf("email" to "fan@example.com", "password" to "wrong1"))
        screen.requireView().requireViewById<android.widget.Button>(R.id.login_button).performClick()

        val message = { screen.requireView().findViewWithTag<TextView>("form_message")?.text?.toString() }
        waitFor { message() != null }
        assertEquals("Wrong e-mail or password.", message())
        assertFalse(activity.isFinishing)
        assertFalse(userDataStore.isLoggedIn)
    }

    @Test
    fun registrationShowsFieldErrorsThenCreatesTheUser() {
        val activity = launch("REGISTER").get()
        val screen = currentScreen(activity) as RegistrationFragment
        val submit = { screen.requireView().requireViewById<android.widget.Button>(R.id.submit_button).performClick() }

        fill(screen, R.id.input_display_container, mapOf("email" to "new@example.com", "password" to "short"))
        submit()
        val password = { screen.requireView().requireViewById<android.view.ViewGroup>(R.id.input_display_container).children.filterIsInstance<OneInput>().first { it.key == "password" } }
        waitFor { password().error != null }
        assertTrue(password().error.toString().contains("at least 6 characters"))

        password().setValue("secret1")
        submit()
        waitFor { userDataStore.isLoggedIn }
        val login = runBlocking {
            authRepository.login(JsonObject(mapOf("email" to JsonPrimitive("new@example.com"), "password" to JsonPrimitive("secret1"))))
        }
        assertTrue(login is ApiResult.Success)
    }

    @Test
    fun secondScreenSignInCompletesWhenTheOtherDeviceDoes() {
        backend.registerUser("fan@example.com", "secret1")
        val activity = launch("SECOND_SCREEN_LOGIN").get()
        val screen = currentScreen(activity) as SecondScreenLoginFragment
        val code = { screen.requireView().requireViewById<TextView>(R.id.code_text).text.toString() }
        waitFor { code().isNotEmpty() }
        assertEquals(backend.lastSecondScreenCode(), code())

        backend.completeSecondScreen(code(), "fan@example.com", "secret1")

        waitFor { activity.isFinishing }
        assertTrue(userDataStore.isLoggedIn)
    }
}
