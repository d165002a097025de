/*
 * Turns user actions from the UI into app behaviour: screen navigation, playback, sharing, email,
 * external links, sign-in or sign-out, search, purchase and favorites changes. onAction records
 * the action's screen, page, container and item in GlobalContext, merges that back into the
 * caller's BindingContext and dispatches on the action type to one handler method. Handlers gate
 * features on the config read at construction and run network or repository work in a
 * lifecycle-bound coroutine scope. The companion's resolveDestination maps navigate actions to a
 * destination id plus argument bundle, shared by navigate and by createFragment. Factory supplies
 * the app-wide dependencies so only the Context and NavController vary per screen.
 */
package navigation

import actions.ActionHandler
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import binding.GlobalContext
import binding.entry
import cast.CastControllerListener
import com.goalcast.goalcast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import page.PageFragmentArgs
import app.config.repository.AuthRepository
import app.config.repository.ConfigRepository
import app.config.repository.UserRepository
import app.remote.ApiResult
import yk.SearchArgs
import share.ShareIntents
import app.userdata.UserDataStore
import tv.accedo.one.app.authentication.AuthenticationActivity
import tv.accedo.one.app.playback.VideoPlayerActivity
import tv.accedo.one.app.user.UserAssetsType
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionAddToFavorites
import tv.accedo.one.core.model.OneActionAuthenticate
import tv.accedo.one.core.model.OneActionEmail
import tv.accedo.one.core.model.OneActionLogin
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateExternalLink
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.OneActionPlay
import tv.accedo.one.core.model.OneActionPurchase
import tv.accedo.one.core.model.OneActionRegister
import tv.accedo.one.core.model.OneActionRemoveFromFavorites
import tv.accedo.one.core.model.OneActionSearch
import tv.accedo.one.core.model.OneActionSecondScreenLogin
import tv.accedo.one.core.model.OneActionShare
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.ContentItem
import ui.Dialogs
import ui.IntentUtils
import userassets.UserAssetsFragmentArgs
import util.ConfigUtils
import util.ContextUtils
import util.MapUtils

class NavigationListener(
    private val context: Context,
    private val configRepository: ConfigRepository,
    private val navController: NavController,
    private val analytics: OneAnalytics,
    private val authRepository: AuthRepository,
    private val userDataStore: UserDataStore,
    private val userRepository: UserRepository
) : ActionHandler.Listener {
    /**
     * Read once at construction, so every feature check in this listener uses this snapshot rather
     * than re-reading the config per action.
     */
    private val s3Config: S3Config = configRepository.getS3Config()
    /**
     * Built once and passed to every navController.navigate call here, so all in-app transitions
     * share the same options.
     */
    private val navOptions: NavOptions = NavOptionsFactory.create(context)
    /**
     * When the context is a LifecycleOwner, launched jobs are cancelled with its lifecycle; any
     * other context falls back to GlobalScope, whose jobs are not tied to a screen.
     */
    private val scope: CoroutineScope = (context as? LifecycleOwner)?.lifecycleScope ?: GlobalScope

    /**
     * Shows the failure as a dialog only when hosted by a FragmentActivity; with any other context
     * the failure is logged, not shown.
     */
    override fun showError(errorResource: ApiResult.Failure<*>) {
        (context as? FragmentActivity)?.let {
            Dialogs.showError(it, configRepository, errorResource)
        } ?: Logger.error(errorResource.cause, "NavigationListener not in an activity, not showing $errorResource.")
    }

    override fun onAction(oneAction: OneAction, bindingContext: BindingContext) {
        GlobalContext.post(entry("action", mapOf(
            "page" to null,
            "container" to null
        )))
        // Each value is looked up by a path split on dots; these single-segment paths read
        // top-level keys of the caller's dictionary.
        val screen = MapUtils.getByPath(bindingContext.dictionary(), "screen".split("."))
        val page = MapUtils.getByPath(bindingContext.dictionary(), "page".split("."))
        val container = MapUtils.getByPath(bindingContext.dictionary(), "container".split("."))
        val item = MapUtils.getByPath(bindingContext.dictionary(), "item".split("."))

        // True when the configured HOME page id equals the current page's componentId, e.g.
        // pages["HOME"] = "p1" and page.componentId = "p1"; a missing componentId is compared as
        // "" instead.
        val isHomePage = configRepository.getAppConfig().pages["HOME"] ==
                ((MapUtils.getByPath(bindingContext.dictionary(), "page.componentId".split(".")) as? String) ?: "")
        GlobalContext.post(entry(
            "action", mapOf(
                "screen" to screen,
                "page" to page,
                "container" to container,
                "item" to item,
                "isHomePage" to isHomePage,
                "fromUser" to true
            )
        ))
        // Shadows the parameter, so every handler below receives the merged context that includes
        // the action entry just posted.
        val bindingContext = GlobalContext.merge(bindingContext)
        when (oneAction) {
            is OneActionNavigateExternalLink -> openLink(oneAction)
            is OneActionNavigate -> navigate(oneAction, bindingContext)
            is OneActionPlay -> play(oneAction, bindingContext)
            is OneActionShare -> share(oneAction, bindingContext)
            is OneActionAuthenticate -> authenticate(oneAction, bindingContext)
            is OneActionSearch -> search(oneAction)
            is OneActionPurchase -> purchase(oneAction)
            is OneActionAddToFavorites -> addToFavorites(oneAction, bindingContext)
            is OneActionRemoveFromFavorites -> removeFromFavorites(oneAction, bindingContext)
            is OneActionEmail -> sendEmail(oneAction, bindingContext)
            else -> Logger.w("Unrecognized action, ignoring: $oneAction.")
        }
    }

    /**
     * Requires a network connection and a logged-in user before calling the repository; a
     * logged-out user is sent to the LOGIN flow instead.
     */
    fun addToFavorites(action: OneActionAddToFavorites, context: BindingContext) {
        if (!ContextUtils.isNetworkAvailable(this.context)) {
            (this.context as? FragmentActivity)?.let {
                Dialogs.showMessage(
                    it,
                    titleLocalizationKey = "favorites.networkConnection.title",
                    messageLocalizationKey = "favorites.networkConnection.message"
                )
                return
            }
        }

        // Missing or non-Boolean values count as logged out.
        val isLoggedIn = MapUtils.getByPath(context.dictionary(), "user.isLoggedIn".split(".")) as? Boolean ?: false
        if (!isLoggedIn) {
            AuthenticationActivity.start(this.context, "LOGIN")
            return
        }

        // The outer coroutine runs on Main so tracking happens there, while resolving ids and the
        // repository call run on IO.
        scope.launch(Dispatchers.Main) {
            when (withContext(Dispatchers.IO) {
                val itemId = context.resolve(action.parameters.itemId)
                val itemType = context.resolve(action.parameters.itemType)
                userRepository.addFavorite(itemId, itemType)
            }) {
                is ApiResult.Success -> {
                    // Only a successful add is tracked; any other result is dropped without
                    // feedback.
                    analytics.track("action.favoritesAdd", context)
                }
                else -> {}
            }
        }
    }

    /**
     * Toggles the session: when the stored state is not LOGGED_IN it opens the authentication
     * screen, otherwise it logs out, whatever the action's subtype. Example: OneActionLogin while
     * logged in performs a logout.
     */
    fun authenticate(action: OneActionAuthenticate, context: BindingContext): Job = scope.launch {
        if (userDataStore.getAuthState() != AuthState.LOGGED_IN) {
            // OneActionLogin maps to LOGIN, OneActionSecondScreenLogin to SECOND_SCREEN_LOGIN, and
            // every other authenticate action, including register, to REGISTER.
            AuthenticationActivity.start(
                this@NavigationListener.context,
                when (action) {
                    is OneActionLogin -> "LOGIN"
                    is OneActionSecondScreenLogin -> "SECOND_SCREEN_LOGIN"
                    else -> "REGISTER"
                }
            )
        } else {
            authRepository.logout()
            analytics.track("action.logout", context)
        }
    }

    /**
     * Each unresolvable field falls back to an empty string, so the intent is always built.
     */
    fun sendEmail(action: OneActionEmail, context: BindingContext) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type narrows the chooser to apps that handle email.
        emailIntent.type = "message/rfc822"
        // EXTRA_EMAIL expects a String array, hence the single-element arrayOf.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.resolveOrDefault(action.params.recipient, "")))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.resolveOrDefault(action.params.subject, ""))
        emailIntent.putExtra(Intent.EXTRA_TEXT, context.resolveOrDefault(action.params.message, ""))

        // Without a matching app startActivity throws ActivityNotFoundException, which is caught
        // and logged.
        try {
            this@NavigationListener.context.startActivity(
                Intent.createChooser(
                    emailIntent,
                    context.localize("settings.feedback.title")
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Logger.w("There are no email clients installed")
        }
    }

    fun navigate(navigate: OneActionNavigate, context: BindingContext) {
        // Authentication destinations are handled as authenticate actions instead of navigation.
        if (navigate is OneActionNavigateInternal) {
            // The inner when re-checks the same value to choose which authenticate action to
            // build; REGISTER falls to the else branch.
            when (navigate.parameters.destination) {
                "LOGIN",
                "REGISTER",
                "SECOND_SCREEN_LOGIN"-> {
                    authenticate(when (navigate.parameters.destination) {
                        "LOGIN" -> OneActionLogin()
                        "SECOND_SCREEN_LOGIN" -> OneActionSecondScreenLogin()
                        else-> OneActionRegister()
                    }, context)
                    // Returning here keeps these destinations from reaching resolveDestination,
                    // where they have no branch.
                    return
                }
            }
        }

        // A null result means the destination is unknown or its feature is disabled, and only a
        // warning is logged.
        navigate.resolveDestination(this@NavigationListener.context, configRepository, context)?.let {
            this.navController.navigate(it.first, it.second, navOptions)
        } ?: Logger.w("Navigation target unsupported, or disabled: $navigate")
    }

    /**
     * Template parameters are resolved against GlobalContext off the main thread, then used as the
     * only variables for the link template.
     */
    fun openLink(navigationExternalLink: OneActionNavigateExternalLink): Job = scope.launch(Dispatchers.Main) {
        val templateValues = withContext(Dispatchers.Default) {
            navigationExternalLink.parameters.templateParameters.map { parameter ->
                entry(parameter.key, GlobalContext.resolve(parameter.value))
            }
        }
        // The resolved entries form a fresh context, so the link can reference only these template
        // keys, not the caller's binding data.
        val variables = BindingContext(*templateValues.toTypedArray())

        val url = variables.resolve(navigationExternalLink.parameters.link)

        // Televisions cannot open a browser tab, so the link is shown in a dialog with an optional
        // QR code URL instead.
        if (ContextUtils.isTelevision(context)) {
            val qrCodeUrl = try {
                // toHttpUrl throws IllegalArgumentException for an invalid URL, which the catch
                // below turns into a null QR code URL.
                navigationExternalLink.parameters.qrCodeUrl.toHttpUrl()
                    .newBuilder()
                    .apply {
                        templateValues.forEach {
                            addQueryParameter(it.rootKey, it.dictionary as? String)
                        }
                    }
                    .build()
                    .toString()
            } catch (ex: IllegalArgumentException) { // Thrown when qrCodeUrl is not a valid URL
                Logger.w("Can not use qrCodeUrl, as the qrCodeUrl was malformed: $ex")
                null
            }

            (context as? FragmentActivity)?.let {
                // With a non-activity context no dialog is shown and nothing else happens.
                Dialogs.showLinkDialog(it, url, qrCodeUrl)
            }
        } else {
            // Elsewhere the resolved link opens in a Custom Tab.
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        }
    }

    /**
     * Casting takes priority over local playback: if casting is enabled and a cast session is
     * connected, the media is loaded there and the local player is not started.
     */
    fun play(play: OneActionPlay, context: BindingContext) {
        val itemId = context.resolve(play.parameters.itemId)
        val itemType = context.resolve(play.parameters.itemType)
        val params = play.parameters.itemSearchParams
        // An unresolved template yields an empty id, which would start playback with no item, so
        // the action stops here.
        if (itemId.isEmpty()) {
            Logger.w("Play action itemId '${play.parameters.itemId}' resolved to empty string for: $play")
            return
        }

        if (ConfigUtils.isCastEnabled(s3Config)) {
            (this.context as? CastControllerListener)?.takeIf { it.castViewModel.isCastConnected }?.run {
                castViewModel.loadMedia(itemId, itemType, params)
                // run is inline, so this return exits play itself, skipping the local player.
                return
            }
        }

        if (ConfigUtils.isPlayerEnabled(s3Config)) {
            VideoPlayerActivity.start(this.context, itemId, itemType, params)
            val deepLinkScheme: String = this.context.getString(R.string.deeplink_appscheme)
            // Logs the equivalent deep link, e.g. scheme "app", type "Movie", id "42" gives
            // app:/playback/movie/42.
            Logger.d("DEEPLINK: $deepLinkScheme:/playback/${itemType.lowercase()}/$itemId")
        } else {
            Logger.w("No player enabled in runtime config. Play action ignored.")
        }
    }

    /**
     * The action's own parameters are not used; the IAP screen always opens with an empty bundle.
     */
    fun purchase(oneActionPurchase: OneActionPurchase) {
        if (ConfigUtils.isIapEnabled(s3Config)) {
            navController.navigate(R.id.IAPFragment, bundleOf(), navOptions)
        } else {
            Logger.w("IAP disabled in runtime config. Purchase action ignored.")
        }
    }

    /**
     * Mirrors addToFavorites: same network and login gates, then removes the item and tracks only
     * on success.
     */
    fun removeFromFavorites(action: OneActionRemoveFromFavorites, context: BindingContext) {
        if (!ContextUtils.isNetworkAvailable(this.context)) {
            (this.context as? FragmentActivity)?.let {
                Dialogs.showMessage(
                    it,
                    titleLocalizationKey = "favorites.networkConnection.title",
                    messageLocalizationKey = "favorites.networkConnection.message"
                )
                return
            }
        }

        val isLoggedIn = MapUtils.getByPath(context.dictionary(), "user.isLoggedIn".split(".")) as? Boolean ?: false
        if (!isLoggedIn) {
            AuthenticationActivity.start(this.context, "LOGIN")
            return
        }

        // Repository work runs on IO and the tracking call back on Main.
        scope.launch(Dispatchers.Main) {
            when (withContext(Dispatchers.IO) {
                val itemId = context.resolve(action.parameters.itemId)
                val itemType = context.resolve(action.parameters.itemType)
                userRepository.removeFavorite(itemId, itemType)
            }) {
                is ApiResult.Success -> {
                    analytics.track("action.favoritesRemove", context)
                }
                else -> {}
            }
        }
    }

    /**
     * Passes the action's query into the search screen's arguments so it opens prefilled.
     */
    fun search(oneActionSearch: OneActionSearch) {
        if (ConfigUtils.isSearchEnabled(s3Config)) {
            navController.navigate(R.id.searchFragment, SearchArgs(oneActionSearch.params.query).toBundle(), navOptions)
        } else {
            Logger.w("Search is disabled in runtime config. Search action ignored.")
        }
    }

    /**
     * Picks the shared URL in priority order: the item's refsShare when non-empty, then linkAlias
     * or link when non-empty, then a web deep link built from the item's subtype, type and id.
     */
    fun share(share: OneActionShare, context: BindingContext) {
        val url = share.parameters.linkAlias
                ?: share.parameters.link

        val item = MapUtils.getByPath(context.dictionary(), "item".split(".")) as? ContentItem
        // An empty refsShare is treated as absent so the next source is tried.
        val itemUrl = item?.refsShare?.let {
            if (it.isNotEmpty()) { context.resolve(it) } else { null }
        }

        val actualUrl = itemUrl
            ?: url?.takeIf { it.isNotEmpty() }?.let { context.resolveOrDefault(it, it) }
            ?: Uri.Builder().scheme("https")
                .authority(this.context.getString(R.string.deeplink_webhost))
                .appendEncodedPath(context.resolve("details/{{item.subtype | downcase}}/{{item.type | downcase}}/{{item.id}}"))
                .build()

        // The chosen URL is added under "url" so the localized share text can reference it; the
        // analytics call sees the same extended context.
        with(context.plus(entry("url", actualUrl))) {
            val socialShareText = localize("share.socialShare")
            val socialShareSelector = localize("share.socialSelector")
            this@NavigationListener.context.startActivity(IntentUtils.withChooser(
                ShareIntents.createTextIntent(socialShareText),
                socialShareSelector
            ))

            analytics.track("action.share", this)
        }
    }

    companion object {
        /**
         * Builds the fragment for a navigate action without going through the NavController, using
         * the same destination as navigate.
         */
        fun OneActionNavigate.createFragment(
            context: Context,
            navController: NavController,
            configRepository: ConfigRepository,
            bindingContext: BindingContext = GlobalContext
        ): Fragment? {
            // Returns null when the action does not resolve, or when the graph node is not a
            // fragment destination.
            return resolveDestination(context, configRepository, bindingContext)?.let { destination ->
                val navDestination = navController.graph.findNode(destination.first)
                (navDestination as? FragmentNavigator.Destination)?.let {
                    (Class.forName(it.className).newInstance() as Fragment).also { fragment ->
                        fragment.arguments = destination.second
                    }
                }
            }
        }

        /**
         * Internal destinations map to fixed screens, page actions map to the page screen with its
         * arguments, and any other navigate action resolves to null.
         */
        fun OneActionNavigate.resolveDestination(
            context: Context,
            configRepository: ConfigRepository,
            bindingContext: BindingContext = GlobalContext
        ): Pair<Int, Bundle>? {
            if (this is OneActionNavigateInternal) {
                val s3Config = configRepository.getS3Config()
                // The first matching branch wins; feature-gated destinations fall to null when
                // their feature is off, which navigate logs as unsupported or disabled.
                return when {
                    parameters.destination == "DOWNLOADS"
                            && ConfigUtils.isDownloadsEnabled(s3Config, context)
                    -> R.id.downloadsFragment to bundleOf()
                    parameters.destination == "SEARCH" &&
                            ConfigUtils.isSearchEnabled(s3Config) -> R.id.searchFragment to SearchArgs().toBundle()
                    parameters.destination == "IAP" &&
                            ConfigUtils.isIapEnabled(s3Config) -> R.id.IAPFragment to bundleOf()
                    parameters.destination == "PROGRAM_LIST" &&
                            ConfigUtils.isProgramListEnabled(s3Config) -> R.id.programListFragment to bundleOf()
                    parameters.destination == "MORE" -> R.id.moreFragment to bundleOf()
                    parameters.destination == "TERMS_AND_CONDITIONS" -> R.id.legalTermsAndConditions to bundleOf()
                    "WATCH_HISTORY" == parameters.destination &&
                        ConfigUtils.isWatchHistoryEnabled(s3Config) -> R.id.userAssetsFragment to UserAssetsFragmentArgs(
                        UserAssetsType.WATCH_HISTORY
                    ).toBundle()
                    "FAVORITES" == parameters.destination &&
                        ConfigUtils.isFavoritesEnabled(s3Config) -> R.id.userAssetsFragment to UserAssetsFragmentArgs(
                        UserAssetsType.FAVORITES
                    ).toBundle()
                    parameters.destination == "UI_TEST" -> null
                    else -> null
                }
            }

            return (this as? OneActionNavigatePage)
                ?.let {
                    val pageAlias = bindingContext.resolve(it.parameters.pageAlias)
                    // An alias found in the app config wins over the explicit id, e.g. alias
                    // "HOME" with pages {HOME to p1} gives p1; otherwise the resolved pageId is
                    // used.
                    val pageId = configRepository.getAppConfig().pages[pageAlias] ?: bindingContext.resolve(it.parameters.pageId)

                    // An empty id, from no alias match and an unresolved pageId, yields no
                    // destination.
                    if (pageId.isEmpty()) {
                        return null
                    }

                    val params = bindingContext.run {
                        // Without a navigation context these stay null; a context with a null
                        // objectId or objectType resolves an empty template instead.
                        val pageContextId = it.navigationContext?.let { navigationContext -> resolve(navigationContext.objectId ?: "") }
                        val pageContextType = it.navigationContext?.let { navigationContext -> resolve(navigationContext.objectType ?: "") }
                        val objectSearchParams = it.navigationContext?.objectSearchParams
                        // The current item is passed along so the page screen receives it in its
                        // arguments.
                        val item = MapUtils.getByPath(bindingContext.dictionary(), "item".split(".")) as? ContentItem

                        PageFragmentArgs(pageId, pageContextId, pageContextType, objectSearchParams, item).toBundle()
                    }
                    return R.id.pageFragment to params
                }
        }
    }

    /**
     * Holds the app-wide dependencies so a listener can be built per screen from just its Context
     * and NavController.
     */
    class Factory(
        private val oneAnalytics: OneAnalytics,
        private val authRepository: AuthRepository,
        private val configRepository: ConfigRepository,
        private val userDataStore: UserDataStore,
        private val userRepository: UserRepository
    ) {
        fun create(context: Context, navController: NavController) = NavigationListener(
            context,
            configRepository,
            navController,
            oneAnalytics,
            authRepository,
            userDataStore,
            userRepository
        )
    }
}
