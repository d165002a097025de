package tv.accedo.one.app.page

import androidx.appcompat.app.AppCompatActivity
import app.config.repository.AuthRepository
import app.config.repository.UserRepository
import app.plugins.PluginLoader
import app.remote.AuthApi
import app.remote.UserApi
import app.userdata.UserSettings
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import navigation.NavigationListener
import tv.accedo.one.app.search.SearchFragment
import tv.accedo.one.core.analytics.OneAnalytics
import uk.PageViewModel
import yk.SearchViewModel

/**
 * Hosts the page screens in tests; its injector sets their dependencies from [env] by hand.
 */
class PageTestActivity : AppCompatActivity(), HasAndroidInjector {
    lateinit var env: PageTestEnvironment

    override fun androidInjector() = AndroidInjector<Any> { target ->
        val analytics = OneAnalytics(UserSettings(application), PluginLoader(application), env.configRepository)
        val navigation = NavigationListener.Factory(
            analytics,
            AuthRepository(env.services.createService(AuthApi::class.java), env.userDataStore, env.responseHandler),
            env.configRepository,
            env.userDataStore,
            UserRepository(env.services.createService(UserApi::class.java), env.userDataStore, env.responseHandler)
        )
        when (target) {
            is PageFragment -> {
                target.configRepository = env.configRepository
                target.analytics = analytics
                target.navigationListenerFactory = navigation
                target.viewFactory = env.viewFactory
                target.viewModelProvider = javax.inject.Provider {
                    PageViewModel(env.application, env.pageApi, env.contentRepository, env.responseHandler)
                }
            }
            is SearchFragment -> {
                target.configRepository = env.configRepository
                target.contentRepository = env.contentRepository
                target.analytics = analytics
                target.navigationListenerFactory = navigation
                target.viewFactory = env.viewFactory
                target.provider = javax.inject.Provider {
                    SearchViewModel(env.application, env.pageApi, env.configRepository, env.responseHandler)
                }
            }
        }
    }
}
