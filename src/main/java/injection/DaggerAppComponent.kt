/*
 * Builds the app's object graph on demand and hands it out through one DispatchingAndroidInjector.
 * The lazy fields chain together: the parser and the two interceptors feed the OkHttp clients,
 * these feed the Retrofit factory, and each API built from it feeds a repository. The injector map
 * pairs each screen, service or receiver class with a lambda that assigns those shared instances
 * to its fields. Fields that are Provider lambdas leave the building to the receiver, so a view
 * model is built each time the receiver calls get(). inject(OneApplication) must run first, since
 * every other class reaches its entry through the dispatcher the application holds.
 */
package injection

import app.config.repository.AuthRepository
import app.config.repository.BeaconRepository
import app.config.repository.BillingRepository
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import app.config.repository.PlaybackRepository
import app.config.repository.UserRepository
import app.di.AuthApiFactory
import app.di.ConverterFactoryFactory
import app.di.AppIdsFactory
import app.di.S3ConfigApiFactory
import app.di.CoreStorageFactory
import app.di.ConfigApiFactory
import app.di.DownloadManagerFactory
import app.di.UserApiFactory
import app.di.HttpLoggerFactory
import app.di.IapPluginFactory
import app.di.LoggingInterceptorFactory
import app.di.NetworkStateFactory
import app.di.OkHttpClientFactory
import app.di.TimeoutOkHttpClientFactory
import app.di.PageApiFactory
import app.di.OneParserFactory
import app.di.PlaybackApiFactory
import app.di.CatalogApiFactory
import app.di.ShortKeyFactory
import app.di.DefaultLanguageFactory
import app.di.ApiKeyFactory
import app.di.BootstrapUrlFactory
import app.di.BaseUrlFactory
import app.plugins.PluginLoader
import app.remote.ResponseHandler
import app.remote.RetrofitFactoryFactory
import app.remote.ServiceVariationFactory
import app.userdata.ApplicationFactory
import app.userdata.OrderStoreFactory
import app.userdata.UserSettingsFactory
import app.di.BootstrapActivityNameFactory
import app.navigation.NavigationTabController
import auth.LoginViewModel
import deeplink.DeeplinkResolver
import tv.accedo.one.app.beacon.BeaconQueue
import tv.accedo.one.app.beacon.BeaconWorker
import tv.accedo.one.app.bootstrap.BootstrapActivity
import tv.accedo.one.app.bootstrap.BootstrapViewModel
import components.ComponentViewFactory
import navigation.NavigationListener
import playback.VideoPlayerViewModel
import sl.ViewFactory
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.app.cast.ExpandedControlsActivity
import tv.accedo.one.app.iap.IAPFragment
import tv.accedo.one.app.iap.IAPValidationService
import tv.accedo.one.app.iap.billing.BillingViewModel
import tv.accedo.one.app.page.PageFragment
import tv.accedo.one.app.playback.VideoPlayerActivity
import tv.accedo.one.app.playback.VideoPlayerFragment
import tv.accedo.one.app.search.SearchFragment
import uk.PageViewModel
import yk.SearchViewModel
import co.cytero.app.BuildConfig
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.support.DaggerAppCompatActivity
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import dagger.android.support.DaggerFragment
import dagger.android.support.DaggerFragment_MembersInjector
import javax.inject.Provider
import network.ApiInterceptor
import registration.RegistrationViewModel
import tv.accedo.one.app.FireTvCapabilityRequestReceiver
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.authentication.AuthenticationActivity
import tv.accedo.one.app.authentication.pages.login.LoginFragment
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginViewModel
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.core.analytics.OneAnalytics

/**
 * The app's component, written by hand as the tree has no Dagger annotations: it builds the
 * object graph from the factories in app/di, app/remote and app/userdata, keeps one instance of
 * what holds state, and injects each screen's fields.
 */
class DaggerAppComponent private constructor(private val application: OneApplication) : AppComponent {

    /**
     * Each lazy field is built on its first read and then kept, under Kotlin's default
     * synchronized mode, so objects are built in the order they are read, not the order they are
     * declared.
     */
    private val oneParser by lazy { OneParserFactory.provideOneParser(application) }
    private val loggingInterceptor by lazy {
        LoggingInterceptorFactory.provideLoggingInterceptor(HttpLoggerFactory.provideHttpLogger())
    }
    private val apiInterceptor by lazy {
        ApiInterceptor(ApiKeyFactory.provideApiKey(), AppIdsFactory.provideAppIds())
    }
    /**
     * Both clients share the same two interceptor instances, and the timeout client is read only
     * by the purchase API below.
     */
    private val okHttpClient by lazy { OkHttpClientFactory.provideOkHttpClient(application, apiInterceptor, loggingInterceptor) }
    private val timeoutOkHttpClient by lazy {
        TimeoutOkHttpClientFactory.provideTimeoutOkHttpClient(application, apiInterceptor, loggingInterceptor)
    }
    private val serviceVariation by lazy {
        ServiceVariationFactory.newInstance(
            application, BuildConfig.CONFIG.appName, ShortKeyFactory.provideShortKey(),
            BaseUrlFactory.provideBaseUrl(), BootstrapUrlFactory.provideBootstrapUrl()
        )
    }
    /**
     * All APIs below come from this one factory, so they share the parser's converter,
     * serviceVariation and okHttpClient.
     */
    private val retrofitFactory by lazy {
        RetrofitFactoryFactory.newInstance(ConverterFactoryFactory.provideConverterFactory(oneParser), serviceVariation, okHttpClient)
    }
    /**
     * This field is built eagerly with the component, unlike its neighbours, and the one handler
     * goes to every repository and to the page and search view models.
     */
    private val responseHandler = ResponseHandler()
    private val userDataStore by lazy { ApplicationFactory.newInstance(application) }
    private val userSettings by lazy { UserSettingsFactory.newInstance(application) }
    private val orderStore by lazy { OrderStoreFactory.newInstance(application) }
    private val pluginLoader by lazy { PluginLoader(application) }
    /**
     * Reading this field builds the whole network chain above, since it needs both the S3 config
     * API and the config API.
     */
    private val configRepository: ConfigRepository by lazy {
        ConfigRepository(
            application, responseHandler, S3ConfigApiFactory.provideS3ConfigApi(application, oneParser, retrofitFactory),
            ConfigApiFactory.provideConfigApi(application, oneParser, retrofitFactory),
            CoreStorageFactory.provideCoreStorage(application), userSettings, serviceVariation,
            DefaultLanguageFactory.provideDefaultLanguage()
        )
    }
    private val analytics by lazy { OneAnalytics(userSettings, pluginLoader, configRepository) }
    private val authRepository by lazy {
        AuthRepository(AuthApiFactory.provideAuthApi(retrofitFactory), userDataStore, responseHandler)
    }
    private val userRepository by lazy {
        UserRepository(UserApiFactory.provideUserApi(retrofitFactory), userDataStore, responseHandler)
    }
    private val contentRepository by lazy {
        ContentRepository(CatalogApiFactory.provideCatalogApi(retrofitFactory), userDataStore, responseHandler)
    }
    private val playbackRepository by lazy {
        PlaybackRepository(PlaybackApiFactory.providePlaybackApi(retrofitFactory), userDataStore, responseHandler)
    }
    /**
     * The repository holds its own BeaconQueue, and the same repository goes to BeaconWorker and
     * to each VideoPlayerViewModel, so both write to one queue.
     */
    private val beaconRepository by lazy {
        BeaconRepository(PlaybackApiFactory.providePlaybackApi(retrofitFactory), userDataStore, responseHandler, BeaconQueue(application))
    }
    // One store plugin for the app: the store sends its answers to the listener registered last.
    private val iapPluginInstance by lazy { IapPluginFactory.provideIapPlugin(Provider { configRepository }, pluginLoader) }
    /**
     * Every get() returns the same lazy plugin, so BillingRepository and each BillingViewModel
     * receive one instance.
     */
    private val iapPlugin = Provider { iapPluginInstance }
    private val billingRepository by lazy {
        BillingRepository(
            application, NetworkStateFactory.providePurchaseApi(retrofitFactory, timeoutOkHttpClient), userDataStore,
            userRepository, orderStore, iapPlugin, responseHandler
        )
    }
    private val pageApi by lazy { PageApiFactory.providePageApi(retrofitFactory) }
    /**
     * Unlike iapPlugin, this Provider calls the factory again on each get(), so any reuse of a
     * download manager is up to the factory.
     */
    private val downloadManager = Provider { DownloadManagerFactory.provideDownloadManager(pluginLoader, configRepository) }
    /**
     * One factory is shared by BootstrapActivity, its NavigationTabController, PageFragment and
     * SearchFragment.
     */
    private val navigationListenerFactory by lazy {
        NavigationListener.Factory(analytics, authRepository, configRepository, userDataStore, userRepository)
    }
    private val viewFactory by lazy { ViewFactory(ComponentViewFactory(configRepository, contentRepository)) }
    /**
     * This field is built eagerly and holds no state, and BootstrapViewModel and
     * VideoPlayerFragment share this one instance.
     */
    private val consentManagementFactory = consent.ConsentManagementFactory()
    /**
     * Each get() builds a new CastViewModel, and BootstrapActivity and VideoPlayerActivity receive
     * the Provider, not an instance.
     */
    private val castViewModel = Provider {
        CastViewModel(application, configRepository, contentRepository, playbackRepository, userDataStore)
    }

    /**
     * The map is built on first use, when inject(OneApplication) reads it, and a class that is not
     * a key here has no injector in it.
     */
    private val androidInjector: DispatchingAndroidInjector<Any> by lazy {
        DispatchingAndroidInjector_Factory.newInstance(
            mapOf(
                bind<BootstrapActivity> {
                    // The activity first gets the dispatcher, so that the fragments it hosts can
                    // be injected, and then its own fields are set.
                    activity(it)
                    it.configRepository = configRepository
                    // The activity decides when get() runs, and each call builds a new
                    // BootstrapViewModel.
                    it.viewModelProvider = Provider {
                        BootstrapViewModel(
                            application, configRepository, authRepository, userRepository, analytics, userDataStore,
                            userSettings, pluginLoader, consentManagementFactory, BootstrapActivityNameFactory.provideBootstrapActivityName()
                        )
                    }
                    it.downloadManagerProvider = downloadManager
                    it.castViewModelProvider = castViewModel
                    it.userDataStore = userDataStore
                    it.userSettings = userSettings
                    // A new resolver and tab controller are made each time an activity is
                    // injected, unlike the shared fields.
                    it.deeplinkResolver = DeeplinkResolver(application)
                    it.oneNavigationViewManager = NavigationTabController(configRepository, navigationListenerFactory)
                    it.navigationListenerFactory = navigationListenerFactory
                },
                bind<BeaconWorker> { it.beaconRepository = beaconRepository },
                bind<FireTvCapabilityRequestReceiver> {
                    // Services, workers and receivers get only their fields, since activity() and
                    // fragment() are called only for the Dagger activity and fragment bindings.
                    it.userDataStore = userDataStore
                    it.configRepository = configRepository
                },
                bind<AuthenticationActivity> { activity(it) },
                bind<LoginFragment> {
                    // fragment() also fills analytics and configRepository when the fragment is a
                    // BaseFragment, and it runs before the fields below are set.
                    fragment(it)
                    it.viewModelProvider = Provider { LoginViewModel(authRepository) }
                },
                bind<RegistrationFragment> {
                    fragment(it)
                    it.userSettings = userSettings
                    it.viewModelProvider = Provider { RegistrationViewModel(authRepository) }
                },
                bind<SecondScreenLoginFragment> {
                    fragment(it)
                    it.viewModelProvider = Provider { SecondScreenLoginViewModel(authRepository) }
                },
                bind<PageFragment> {
                    // These two assignments repeat what fragment() may already have set, with the
                    // same shared instances, so their order has no effect.
                    fragment(it)
                    it.analytics = analytics
                    it.configRepository = configRepository
                    it.navigationListenerFactory = navigationListenerFactory
                    it.viewFactory = viewFactory
                    it.viewModelProvider = Provider { PageViewModel(application, pageApi, contentRepository, responseHandler) }
                },
                bind<SearchFragment> {
                    fragment(it)
                    it.analytics = analytics
                    it.configRepository = configRepository
                    it.contentRepository = contentRepository
                    it.navigationListenerFactory = navigationListenerFactory
                    it.viewFactory = viewFactory
                    it.provider = Provider { SearchViewModel(application, pageApi, configRepository, responseHandler) }
                },
                bind<VideoPlayerActivity> {
                    activity(it)
                    it.castViewModelProvider = castViewModel
                    it.configRepository = configRepository
                    it.userDataStore = userDataStore
                },
                bind<VideoPlayerFragment> {
                    fragment(it)
                    it.analytics = analytics
                    it.configRepository = configRepository
                    it.consentManagementFactory = consentManagementFactory
                    it.okHttpClient = okHttpClient
                    it.pluginFactory = pluginLoader
                    it.preferencesDataStore = userSettings
                    // Each get() builds a view model with its own downloadManager.get() call.
                    it.provider = Provider {
                        VideoPlayerViewModel(
                            application, playbackRepository, contentRepository, userDataStore, downloadManager.get(), beaconRepository
                        )
                    }
                },
                bind<ExpandedControlsActivity> { activity(it) },
                bind<IAPFragment> {
                    fragment(it)
                    it.viewModelProvider = Provider {
                        BillingViewModel(
                            application, configRepository, iapPlugin, userDataStore, userRepository, billingRepository,
                            orderStore, analytics
                        )
                    }
                },
                bind<IAPValidationService> {
                    it.billingRepository = billingRepository
                    it.userDataStore = userDataStore
                    it.orderStore = orderStore
                },
                bind<OneLegalDialogFragment> {
                    // No fragment() call runs here, so this dialog gets neither the dispatcher nor
                    // the BaseFragment fields.
                    it.configRepository = configRepository
                    it.userSettings = userSettings
                },
            ),
            emptyMap()
        )
    }

    /**
     * Gives the application the dispatcher, which injected activities and fragments later look up
     * their map entries through.
     */
    override fun inject(instance: OneApplication) =
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector)

    private fun activity(activity: DaggerAppCompatActivity) =
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, androidInjector)

    private fun fragment(fragment: DaggerFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, androidInjector)
        // This check lets every fragment binding that calls fragment() pick up the BaseFragment
        // fields without repeating them.
        if (fragment is base.BaseFragment) {
            fragment.analytics = analytics
            fragment.configRepository = configRepository
        }
    }

    /**
     * Pairs T's class with a Provider whose factory wraps inject in an AndroidInjector. The
     * dispatcher looks entries up by the instance's runtime class, so a subclass needs an entry of
     * its own.
     */
    private inline fun <reified T : Any> bind(noinline inject: (T) -> Unit): Pair<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        T::class.java to Provider { AndroidInjector.Factory<T> { AndroidInjector<T> { instance -> inject(instance) } } }

    companion object {
        /**
         * Static for callers in Java, and each Factory call builds a separate component for the
         * application it is given.
         */
        @JvmStatic
        fun factory(): AppComponent.Factory = AppComponent.Factory { DaggerAppComponent(it) }
    }
}
