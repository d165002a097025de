/*
 * Runs app startup and then hosts the main navigation screen. setupStateListeners observes
 * BootstrapViewModel. Failure states show a dialog with a tag, and onAttachFragment uses that tag
 * to decide whether dismissing the dialog exits the app or opens the store update link. A warm or
 * cold boot completion calls setupMain. setupMain binds the navigation view through
 * NavigationTabController and wires up auth changes, cast results, IAP validation and download
 * errors. Deep links and content actions are routed the same way: a matching menu tab is selected,
 * otherwise the action goes to the NavigationListener created for the current nav controller.
 */
package tv.accedo.one.app.bootstrap

import actions.ActionDelegation
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import cast.CastControllerListener
import com.goalcast.goalcast.R
import app.config.repository.ConfigRepository
import content.toBindingContext
import com.goalcast.goalcast.databinding.ActivityBootstrapBinding
import app.userdata.UserDataStore
import app.userdata.UserSettings
import deeplink.DeeplinkResolver
import dialogs.DialogFragmentBase
import extensions.dpToPx
import extensions.findItem
import extensions.findMenu
import extensions.findTaggedItem
import extensions.forDevice
import app.config.getColorCompat
import app.config.deviceType as getDeviceType
import extensions.getSelectedIdOf
import extensions.innerFragmentManager
import app.config.isLargeScreen
import app.config.isTablet
import extensions.openLink
import extensions.toActionTarget
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import app.navigation.NavigationTabController
import navigation.OneNavigationView
import javax.inject.Provider
import app.remote.ApiResult
import navigation.NavigationListener
import routing.TopNavigationHelper
import splash.LaunchScreen
import store.AppStore
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.cast.CastMenu
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.app.cast.ExpandedControlsActivity
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.app.iap.IAPValidationService
import tv.accedo.one.app.iap.IAPValidationServiceBroadcastReceiver
import tv.accedo.one.app.navigation.views.OneTopNavigationView
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import ui.applyDefaultBarColors
import ui.applyScreenOrientation
import ui.finishSplash
import ui.showActivityBlockingErrorDialog
import ui.showActivityErrorDialog
import ui.showActivityMessageDialog
import ui.showActivityUpdateDialog
import ui.showSplash

/**
 * Acts as the ActionDelegation handler for content actions and as the cast controller listener,
 * whose castViewModel is supplied here.
 */
class BootstrapActivity : BaseActivity(), CastControllerListener, ActionDelegation.Handler {

    companion object

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var viewModelProvider: Provider<BootstrapViewModel>

    @Inject
    lateinit var downloadManagerProvider: Provider<DownloadManager>

    @Inject
    lateinit var castViewModelProvider: Provider<CastViewModel>

    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var userSettings: UserSettings

    @Inject
    lateinit var deeplinkResolver: DeeplinkResolver

    @Inject
    lateinit var oneNavigationViewManager: NavigationTabController

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    /**
     * Stays null until NavigationTabController emits a nav controller, so actions that match no
     * menu tab before then reach no listener.
     */
    private var navigationListener: NavigationListener? = null
    /**
     * Set only on tablets, so back handling and the top menu fall through to default behaviour on
     * other devices.
     */
    private var topNavigationHelper: TopNavigationHelper? = null
    /**
     * Last auth state seen, compared against each flow emission so only a real change rebinds the
     * navigation view.
     */
    private var authState: AuthState? = null

    /**
     * The factory pulls the instance from the injected viewModelProvider, so this must not be
     * touched before injection; the first access is in setupStateListeners, after super.onCreate.
     */
    private val viewModel: BootstrapViewModel by ViewModelLazy(
        BootstrapViewModel::class,
        ComponentViewModelStoreSupplier(this),
        { BootstrapViewModelFactory(this) }
    )
    override val castViewModel: CastViewModel by ViewModelLazy(
        CastViewModel::class,
        CastViewModelStoreSupplier(this),
        { CastViewModelFactory(this) }
    )
    private val castMenu: CastMenu by lazy {
        CastMenu(this, castViewModel)
    }

    private val binding: ActivityBootstrapBinding by lazy {
        ActivityBootstrapBinding.inflate(layoutInflater)
    }

    /**
     * -1 means no tab was restored; setupMain uses that to decide whether to jump to downloads.
     */
    private var selectedMenuItemId = -1

    /**
     * Casts the layout's navigation view and throws if the inflated view is some other type.
     */
    private val ActivityBootstrapBinding.navigationView: OneNavigationView
        get() = navigation as OneNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchScreen.install(this)
        super.onCreate(savedInstanceState)
        // A saved id of 5 is passed to handleSelection(5) once boot completes; a fresh start keeps
        // -1.
        selectedMenuItemId = savedInstanceState?.getInt("state_selected_menuitem", -1) ?: -1
        window.applyDefaultBarColors()
        binding.loadingSpinner?.setShouldOverlay(true)
        setContentView(binding.root)
        // The cast menu is shown once the splash view is dismissed, so it does not appear over the
        // splash.
        binding.splashView.setOnDismiss {
            castMenu.show()
        }
        // Only listeners are registered here; the main UI is built later, when the view model
        // reports a completed boot.
        setupStateListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handles deep links delivered to an already running activity, using the same resolution
        // as the launch intent.
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var selectedId: Int? = binding.navigationView.selectedItemId
        // A selectedItemId of 0 is stored as -1, so recreation treats it the same as having no
        // selection.
        if (selectedId == 0) { // Check if the selection is invalid
            selectedId = null
        }
        outState.putInt("state_selected_menuitem", selectedId ?: -1)
    }

    private fun setupMain()
    {
        binding.contentContainer.setBackgroundColor(
            getColorCompat(R.color.pageBackground)
        )

        // Binds the navigation with the restored tab, or with -1 when none was saved.
        handleSelection(selectedMenuItemId)

        // The current state is read before observing, so an emission equal to this snapshot does
        // not rebind the navigation.
        authState = userDataStore.getAuthState()
        userDataStore.getAuthStateFlow().asLiveData().observe(this) {
            if (authState != it) {
                authState = it
                handleSelection(
                    if (it == AuthState.LOGGED_OUT) {
                        // On logout the first item of this device's menu is selected; if the menu
                        // or its items are missing, the current tab is kept.
                        configRepository.getMenu().forDevice(getDeviceType()).findMenu()
                            ?.items?.firstOrNull()?.id?.getSelectedIdOf()
                            ?: binding.navigationView.selectedItemId
                    } else {
                        binding.navigationView.selectedItemId
                    }
                )
            }
        }

        // Each new nav controller gets a fresh NavigationListener, and the current intent is
        // resolved against it. handleIntent clears the intent afterwards, so later emissions do
        // not replay the same deep link. showSplash(0L) is called only while the root is visible
        // and the destination is not pageFragment.
        oneNavigationViewManager.navController.observe(this) { navController ->
            navigationListener = navigationListenerFactory.create(
                this,
                navController
            )
            handleIntent(intent)

            if (binding.root.alpha > 0f) {
                if (!(navController.currentDestination?.id == R.id.pageFragment)) {
                    showSplash(0L)
                }

            }
        }

        oneNavigationViewManager.destinationIdLiveData.observe(this) {
            // The no-internet banner is turned off on the downloads screen and on for every other
            // destination.
            binding.noInternetBannerView.isEnabled = it != R.id.downloadsFragment
        }
        if (isTablet()) {
            topNavigationHelper = TopNavigationHelper(
                this,
                configRepository.getS3Config().menu.tv
            )
            // The safe cast leaves topNavigation null if the layout's navigation view is not a
            // OneTopNavigationView.
            topNavigationHelper?.topNavigation = binding.navigationView as? OneTopNavigationView
        }

        // The receiver is built with the current user's id and is not kept in a field; the
        // validation service is started right after it.
        IAPValidationServiceBroadcastReceiver(
            this,
            this.userDataStore.getUserData().userId
        )
        // Starts the IAP validation service for this activity once the receiver above has been
        // built.
        IAPValidationService.start(this)

        // Cast observers and the cast menu are set up only when cast is available.
        if (castViewModel.isCastAvailable) {
            castViewModel.bindLifecycle(this@BootstrapActivity)
            // The spinner is shown while a playback descriptor or remote media is loading and
            // hidden when either finishes. Once remote media is loaded, the expanded controls
            // open. Other states are ignored.
            castViewModel.results.observe(this@BootstrapActivity) {
                when (it) {
                    is CastViewModel.CastResult.StateResult -> {
                        when (it.state) {
                            CastViewModel.CastResult.State.REMOTE_MEDIA_LOADED -> {
                                binding.loadingSpinner?.visibility = View.GONE
                                startActivity(Intent(this, ExpandedControlsActivity::class.java))
                            }
                            CastViewModel.CastResult.State.SHOW_INTRODUCTORY_OVERLAY -> {
                                castMenu.show()
                            }
                            CastViewModel.CastResult.State.PLAYBACK_DESCRIPTOR_FETCHING -> {
                                binding.loadingSpinner?.visibility = View.VISIBLE
                            }
                            CastViewModel.CastResult.State.PLAYBACK_DESCRIPTOR_FETCHED -> {
                                binding.loadingSpinner?.visibility = View.GONE
                            }
                            CastViewModel.CastResult.State.REMOTE_MEDIA_LOADING -> {
                                binding.loadingSpinner?.visibility = View.VISIBLE
                            }
                            else -> {
                            }
                        }
                    }
                    is CastViewModel.CastResult.ErrorResult -> {
                        // Cast errors are wrapped in an ApiResult.Failure with no data so the
                        // shared error dialog can display them.
                        showActivityErrorDialog(
                            configRepository,
                            ApiResult.Failure<Any>(it.error, null)
                        )
                        binding.loadingSpinner?.visibility = View.GONE
                    }
                }
            }
            castMenu.init()
        }

        // Jumps to downloads only on a fresh start (no restored tab), on a non-large screen, and
        // when the view model reports features as initialized.
        if(selectedMenuItemId==-1 && !isLargeScreen() && viewModel.isFeaturesInitialized())
        {
            onAction(OneActionNavigateInternal.instance("DOWNLOADS"))
        }

        downloadManagerProvider.get()?.let {
            it.latestErrorEvent?.observe(this) { res->
                if(res!=null && !res.handled) {
                    lifecycleScope.launch {
                        // Wait up to 5 seconds while the splash progress is still active
                        withTimeoutOrNull(5000) {
                            while(binding.splashView.isProgressActive){
                                delay(50)
                            }
                        }
                        when (res.error.errorCode) {
                            // ENTITLEMENT_REQUIRED gets a full error dialog; every other code
                            // shows the translated download error in a banner for 5000 ms.
                            NetworkErrorCodes.ENTITLEMENT_REQUIRED -> {
                                showActivityErrorDialog(
                                    configRepository,
                                    res.error
                                )
                            }
                            else -> {
                                binding.bannerView?.show(
                                    res.contentItem.toBindingContext().translate("downloads.error.message"),
                                    false,
                                    true,
                                    5000L
                                )
                            }
                        }

                        res.handled = true
                    }
                }
            }
        }
    }

    /**
     * Repopulates the navigation view from the S3 menu on every call and rebinds it to the nav
     * host with the given tab id selected.
     */
    private fun handleSelection(selection: Int) {
        // Do a binding and navigate
        binding.navigationView.populate(configRepository.getS3Config().menu)
        oneNavigationViewManager.bind(
            binding.navigationView,
            supportFragmentManager,
            R.id.nav_host_container,
            R.navigation.navigation,
            selection
        )
    }

    private fun setupStateListeners()
    {
        // Forwards connectivity changes to the view model.
        OneApplication.isNetworkAvailable.observe(this) {
            if(it)
            {
                viewModel.onNetworkAvailable()
            }else
            {
                viewModel.onNetworkLost()
            }
        }
        viewModel.config.observe(this) { config ->
            window.applyDefaultBarColors()
            applyScreenOrientation(config.general.screenOrientation)

            binding.loadingSpinner?.setShouldOverlay(true)
            // Before features are initialized, the no-internet banner sits at 200 dp elevation
            // with an overlay; afterwards it sits at 50 dp with no overlay.
            val featuresInitialized = viewModel.isFeaturesInitialized()
            binding.noInternetBannerView.elevation =
                dpToPx(if (featuresInitialized) 50 else 200)
            binding.noInternetBannerView.setShouldShowOverlay(!featuresInitialized)
        }
        viewModel.progress.observe(this) {
            // Mirrors boot progress onto the splash progress bar.
            binding.splashView.progressBar.progress = it
        }

        viewModel.state.observe(this) {
            when (it) {
                BootstrapViewModel.State.LOADING -> {
                    finishSplash()
                }

                // Config fetch failure and geo blocking share one blocking dialog. It uses the
                // view model's failed result, or an empty Failure if there is none, and is tagged
                // to exit the app on dismiss.
                BootstrapViewModel.State.CONFIG_FETCH_ERROR, BootstrapViewModel.State.GEO_BLOCKED -> {
                    showActivityBlockingErrorDialog(
                        configRepository,
                        viewModel.getFailedResult()
                            ?: ApiResult.Failure<Any>(),
                        "TAG_EXIT_APP"
                    )
                }

                BootstrapViewModel.State.DEVICE_ROOTED_ERROR -> showActivityMessageDialog(
                    "app.integrity.title",
                    "app.integrity.message",
                    "button.dismiss",
                    tag = "TAG_EXIT_APP"
                )

                // Dialogs tagged TAG_FORCE_UPDATE open the store update link and then finish the
                // activity when dismissed.
                BootstrapViewModel.State.UPDATE_REQUIRED_ERROR -> showActivityUpdateDialog(
                    "app.update.title",
                    "app.update.message",
                    "app.update.button",
                    "update_required".toActionTarget(),
                    "TAG_FORCE_UPDATE"
                )

                BootstrapViewModel.State.MAINTENANCE_MODE_ERROR -> showActivityMessageDialog(
                    "app.maintenance.title",
                    configRepository.getS3Config().app.keyStatusMessage,
                    actionTarget = "maintenance".toActionTarget(),
                    tag = "TAG_EXIT_APP"
                )

                BootstrapViewModel.State.APPSTORE_LICENSE_EXPIRED_ERROR -> showActivityUpdateDialog(
                    titleId = "app.license.verification.error.title",
                    messageId = "app.license.verification.invalid.message",
                    actionLabelId = "app.update.button",
                    actionTarget = "update_required".toActionTarget(),
                    tag = "TAG_FORCE_UPDATE"
                )

                BootstrapViewModel.State.APPSTORE_LICENSE_VALIDATION_ERROR -> showActivityMessageDialog(
                    titleId = "app.license.verification.error.title",
                    messageId = "app.license.verification.error.message",
                    actionLabelId = "button.dismiss",
                    tag = "TAG_EXIT_APP"
                )

                BootstrapViewModel.State.TERMS_NOT_ACCEPTED -> {
                    // The terms dialog's accept and cancel callbacks are attached in
                    // onAttachFragment, not here.
                    OneLegalDialogFragment.newInstance(OneLegalDialogFragment.MODE_CONFIRM)
                        .show(supportFragmentManager, null)
                }

                BootstrapViewModel.State.CONSENT_REQUIRED -> {
                    // The consent plugin is fetched in a coroutine. If it is null, nothing is
                    // shown and boot stays in this state.
                    lifecycleScope.launch {
                        val consentPlugin = viewModel.getConsentPlugin()
                        consentPlugin?.requestUserToConsent(
                            this@BootstrapActivity,
                            object : (ConsentManagementPlugin.Action, Boolean) -> Unit {
                                override fun invoke(
                                    action: ConsentManagementPlugin.Action,
                                    consent: Boolean
                                ) {
                                    when (action) {
                                        // Confirming consent retries the cold boot, cancelling
                                        // closes the activity, and an error shows a message dialog
                                        // that exits the app on dismiss.
                                        ConsentManagementPlugin.Action.CONFIRM -> viewModel.retryColdBoot()
                                        ConsentManagementPlugin.Action.CANCEL -> finish()
                                        ConsentManagementPlugin.Action.ERROR -> showActivityMessageDialog(
                                            tag = "TAG_EXIT_APP"
                                        )
                                        else -> {}
                                    }
                                }
                            }
                        )
                    }
                }

                BootstrapViewModel.State.WARM_BOOT_COMPLETED->{
                    // A warm boot calls showSplash(0L) before building the main screen; a cold
                    // boot only builds it.
                    showSplash(0L)
                    setupMain()
                }
                BootstrapViewModel.State.COLD_BOOT_COMPLETED-> {
                    setupMain()
                }
                else->{}
            }
        }
    }

    override fun showError(errorResource: ApiResult.Failure<*>) {
        showActivityErrorDialog(configRepository, errorResource)
    }

    override fun onAction(oneAction: OneAction, bindingContext: BindingContext) {

        // If a menu item carries an equal action, that tab is selected and nothing else happens.
        val menuItem = configRepository.getMenu().findItem(
            context = this,
            matcher = OneActionMenuItemMatcher(oneAction)
        )
        if (menuItem != null) {
            binding.navigationView.selectedItemId = menuItem.id.getSelectedIdOf()
        } else {

            val oneActionNavigate = oneAction as? OneActionNavigate

            val page = oneActionNavigate?.let {
                NavigationListener.createFragment(
                    actionTarget = it,
                    context = this,
                    configRepository = configRepository
                )
            }

            val moreMenuItem = configRepository.getMenu().findTaggedItem(
                context = this,
                tag = "MORE"
            )

            // A navigate action that can build a page is opened inside the MORE tab when that tab
            // exists. The tab is selected, its nav host is popped to the start destination, and
            // the inner fragment stack of its first child is popped, so the page lands on a reset
            // More stack. The action then goes to the navigation listener.
            if (page != null && moreMenuItem != null) {
                binding.navigationView.selectedItemId =
                    moreMenuItem.id.getSelectedIdOf()

                val navHostFragment = oneNavigationViewManager.findNavHostFragment(
                    menuItem = moreMenuItem,
                    fragmentManager = supportFragmentManager
                )
                val fragment = navHostFragment?.childFragmentManager?.fragments?.firstOrNull()
                navHostFragment?.navController?.let { navController ->
                    navController.popBackStack(
                        navController.graph.startDestination,
                        false
                    )
                }
                fragment?.childFragmentManager?.innerFragmentManager()?.popBackStackImmediate()
            }

            navigationListener?.onAction(oneAction)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        // Dialog behaviour is bound by tag at attach time: TAG_EXIT_APP finishes the activity on
        // dismiss, and TAG_FORCE_UPDATE opens the update link first. Dialogs with other tags get
        // no handler.
        if (fragment is DialogFragmentBase) {
            fragment.tag?.let { tag ->
                when (tag) {
                    "TAG_EXIT_APP" -> {
                        fragment.onDismiss {
                            Logger.d("Forced application exit.")
                            finish()
                        }
                    }
                    "TAG_FORCE_UPDATE" -> {
                        fragment.onDismiss {
                            this@BootstrapActivity.openLink(AppStore.getUpdateLink(requireContext()))
                            finish()
                        }
                    }
                }
            }
        } else if (fragment is OneLegalDialogFragment) {
            // Accepting the legal dialog continues setup through the view model; cancelling it
            // closes the activity.
            fragment.onAccept {
                viewModel.setupLegal()
            }
            fragment.onCancel {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Until features are initialized on a non-large screen, back finishes the activity.
        // Otherwise back first closes an open top navigation and only then falls back to the
        // default behaviour.
        if(viewModel.isFeaturesInitialized() || isLargeScreen())
        {
            if (topNavigationHelper?.isOpen == true) {
                topNavigationHelper?.close()
            } else {
                super.onBackPressed()
            }
        }else{
            finish()
        }
    }

    private fun handleIntent(intent: Intent?): Job =
        lifecycleScope.launch {
            // Resolves the intent in a coroutine, then selects a matching menu tab or hands the
            // target to the navigation listener. The activity's intent is cleared afterwards so a
            // later nav controller emission does not resolve the same link again.
            deeplinkResolver.resolve(intent) { actionTarget ->
                val menuItem = configRepository.getMenu().findItem(
                    context = this@BootstrapActivity,
                    matcher = OneActionMenuItemMatcher(actionTarget)
                )
                if (menuItem != null) {
                    binding.navigationView.selectedItemId = menuItem.id.getSelectedIdOf()
                } else {
                    navigationListener?.onAction(actionTarget)
                }
                // Strip the intent off any deeplink references
                this@BootstrapActivity.intent = null
                showSplash(0L)
            }
        }
}
