/*
 * Shows one configurable page: it reads the navigation arguments into a PageArgs, asks a
 * PageViewModel to load that page, and lays the result out in an OnePageView under a navigation
 * bar styled by the page template. Control runs from onViewCreated through loadPage to the view
 * model and comes back through the pageState observer, which builds the binding context and calls
 * applyPageLayout. Failures show the empty-result view instead. The fields pageComponent, binding,
 * bindingContext and scrollPosition are shared across these steps. A null pageComponent means
 * nothing is laid out yet, and releaseViews drops the binding but keeps the scroll offset so the
 * next layout can restore it.
 */
package tv.accedo.one.app.page

import android.content.ComponentCallbacks2
import android.content.ComponentCallbacks2.*
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.FocusFinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import bk.TemporaryFocusView
import com.goalcast.goalcast.R
import dagger.android.support.DaggerFragment
import com.goalcast.goalcast.databinding.PageBinding
import el.BindingContextHelper
import binding.GlobalContext
import javax.inject.Inject
import app.config.colorOf
import app.config.screenSizeClass
import app.config.drawableOf
import app.config.findPage
import app.config.isTablet
import app.config.isTv
import app.config.setTopPadding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.ui.showErrorForResource
import app.ui.showSplash
import app.remote.ApiResult
import app.config.repository.ConfigRepository
import navigation.NavigationListener
import sl.ViewFactory
import components.ButtonView
import uk.PageArgs
import uk.PageViewModel
import javax.inject.Provider
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.customview.OneNavigationBar
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarStyle.GRADIENT
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarStyle.OPAQUE
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarStyle.TRANSLUCENT
import tv.accedo.one.core.model.components.complex.PageComponent
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.components.template.PageTemplate
import tv.accedo.one.core.model.components.template.PageTemplateKt.toBindable
import tv.accedo.one.core.model.config.TvMenu
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.dynamicui.components.page.OnePageView

/**
 * Implements ComponentCallbacks2 so it can drop its views on memory trims. It registers on the
 * activity in onAttach and unregisters in onDetach.
 */
class PageFragment : DaggerFragment(), ComponentCallbacks2 {

    @Inject lateinit var configRepository: ConfigRepository

    @Inject lateinit var analytics: OneAnalytics

    @Inject lateinit var navigationListenerFactory: NavigationListener.Factory

    @Inject lateinit var viewModelProvider: Provider<PageViewModel>

    @Inject lateinit var viewFactory: ViewFactory

    /**
     * Holds the last page component that was laid out. It is null until a success is applied, and
     * loadPage(reset = true) and releaseViews set it back to null. Comparing its id lets a
     * repeated response skip the full layout.
     */
    private var pageComponent: PageComponent? = null

    /**
     * Saved by releaseViews from the page view's scrollY and reapplied after the next layout by
     * scrollToSavedPosition.
     */
    private var scrollPosition = 0

    /**
     * Outlives view recreation, because onCreateView reuses its root. Only releaseViews clears it.
     */
    private var binding: PageBinding? = null
    /**
     * Rebuilt from the global context each time a new page component arrives. Device updates are
     * merged into it by the global live-data observer.
     */
    private var bindingContext = BindingContextHelper.create()

    /**
     * Lazy because requireContext and findNavController need an attached fragment inside a nav
     * host, so first use must come after attach.
     */
    private val navigator by lazy { navigationListenerFactory.create(requireContext(), findNavController()) }

    /**
     * The factory ignores modelClass and returns a new instance from the injected provider. The
     * viewModels delegate keeps the result in the fragment's store, so the provider is used once
     * per store.
     */
    private val viewModel: PageViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    /**
     * Read once, on first use. A missing or malformed contentItem throws inside the try, including
     * the cast of null to HashMap, and becomes null. A search params value of another type becomes
     * null through as?.
     */
    private val pageArgs by lazy {
        val contentItem = try {
            @Suppress("UNCHECKED_CAST")
            val hashMap = arguments?.get("contentItem") as HashMap<String, Any>
            ContentItem(hashMap)
        } catch (e: Exception) {
            null
        }

        // Not guarded: a missing pageId, or missing arguments, throws on first access to pageArgs
        // in onViewCreated.
        val pageId = arguments?.getString("pageId")!!
        val itemId = arguments?.getString("itemId")
        val itemType = arguments?.getString("itemType")
        val itemSearchParams = try {
            arguments?.getParcelable<Parcelable>("itemSearchParams") as? ItemSearchParams
        } catch (e: Exception) {
            null
        }
        PageArgs(pageId, itemId, itemType, itemSearchParams, contentItem)
    }

    /**
     * Picks the template for the current screen size class. It is null while detached or before
     * any component has been loaded.
     */
    private val pageTemplate: PageTemplate?
        get() {
            return context?.let { context ->
                pageComponent?.pageTemplates?.template?.get(context.screenSizeClass())
            }
        }

    /**
     * Only the first navigation bar template is used. A missing template falls back to the NONE
     * style, so callers never see null.
     */
    private val navigationBarTemplate: NavigationBarTemplate
        get() = pageTemplate?.navigationBar?.templates?.firstOrNull()
            ?: NavigationBarTemplate(style = NavigationBarTemplate.NavigationBarStyle.NONE)

    /**
     * A reset clears the page view, shows the spinner and forgets pageComponent, so the next
     * success lays the page out again even if its id is unchanged. Without a reset the current
     * layout stays until a different component arrives.
     */
    private fun loadPage(reset: Boolean) {
        if (reset) {
            binding?.let {
                it.noResultView.visibility = View.GONE
                it.loadingSpinner.visibility = View.VISIBLE
                it.pageView.removeAllViews()
            }
            pageComponent = null
        }
        viewModel.load(pageArgs, reset)
    }

    /**
     * Binds only the first entry of each slot; an empty slot passes null.
     */
    private fun bindNavigationBar(view: OneNavigationBar, template: NavigationBarTemplate) {
        view.applyStyle(configRepository.config, template.style, template.scrollBehavior)
        view.bindStart(template.start.firstOrNull(), bindingContext)
        view.bindCenter(template.center.firstOrNull(), bindingContext)
        view.bindEnd(template.end.firstOrNull(), bindingContext)
    }

    /**
     * The scroll offset has to be read before the binding is dropped. Nulling pageComponent forces
     * a fresh layout on the next success.
     */
    private fun releaseViews() {
        scrollPosition = binding?.pageView?.scrollY ?: 0
        binding = null
        pageComponent = null
    }

    /**
     * Three cases. If the primary navigation fragment has no current destination and nothing is
     * focused, focus goes to the first focusable below the page view; if that check holds and
     * something is focused, focus is kept. Otherwise focus goes to the first ButtonView, or a
     * temporary view is added when nothing is focused, or the current focus is kept.
     */
    private fun restoreFocus() {
        binding?.let {
            val rootFragment = requireActivity().supportFragmentManager.primaryNavigationFragment
            val isStartFragment = rootFragment?.findNavController()?.currentDestination == null
            val alreadyFocused = activity?.window?.decorView?.findFocus()

            val firstFocus = when {
                isStartFragment && alreadyFocused == null ->
                    FocusFinder.getInstance().findNextFocus(it.pageView, null, View.FOCUS_DOWN)
                isStartFragment -> null // Keep the current focus
                else -> it.pageView.getFocusables(View.FOCUS_DOWN).filterIsInstance<ButtonView>().let { buttons ->
                    when {
                        buttons.isNotEmpty() -> buttons.first() // First button
                        // Nothing focusable yet: park the focus on a temporary view at the top
                        alreadyFocused == null -> requireContext().let { context ->
                            TemporaryFocusView(context).also { temporaryFocusView ->
                                temporaryFocusView.nextFocusUpId = temporaryFocusView.id
                                // The temporary view points its up focus at itself so pressing up
                                // does not leave it. It is added, 10 by 2 pixels at the top
                                // centre, only when the root view is a FrameLayout.
                                temporaryFocusView.isTemporary = true
                                (view as? FrameLayout)?.let { rootView ->
                                    rootView.addView(temporaryFocusView, FrameLayout.LayoutParams(10, 2).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL })
                                }
                            }
                        }
                        else -> alreadyFocused
                    }
                }
            }
            // A null result leaves focus where it is.
            firstFocus?.requestFocus()
        }
    }

    /**
     * All three observers use viewLifecycleOwner, so they stop when the view is destroyed. This
     * runs after onViewCreated has issued its first load.
     */
    private fun observeViewModel(savedInstanceState: Bundle?) {
        OneApplication.isNetworkAvailable.observe(viewLifecycleOwner) { networkAvailable ->
            if (networkAvailable) {
                // LiveData replays its current value to a new observer. So when the network is
                // already up and nothing is laid out, this reloads with a reset right after
                // onViewCreated's own load. Once a page exists, a returning connection only
                // refreshes its bindings.
                if (pageComponent == null) {
                    loadPage(reset = true)
                } else {
                    binding?.pageView?.updateBindingContext(GlobalContext.bindingContext)
                }
            }
        }

        viewModel.pageState().observe(viewLifecycleOwner) { pageResult ->
            val binding = binding ?: return@observe
            binding.loadingSpinner.visibility = View.GONE
            binding.swipeRefresh?.isRefreshing = false
            when (pageResult) {
                is ApiResult.Success -> {
                    // The success value is a triple: the page response, the fetched item detail,
                    // and an optional up-next entry.
                    val pageResponse = pageResult.value.first
                    val contentItemDetail = pageResult.value.second

                    // After a reset pageComponent is null, so a new response is laid out. A
                    // response with the same id only restores view state and fires analytics
                    // below.
                    if (pageComponent?.id != pageResponse.pageComponent.id) {
                        pageComponent = pageResponse.pageComponent

                        // The item passed in the navigation arguments wins over the fetched
                        // detail.
                        val item = pageArgs.item ?: contentItemDetail
                        // Starting again from the global context drops any data the previous page
                        // had added.
                        bindingContext = GlobalContext.bindingContext
                            .withData(item)
                            .withData(toBindable(pageTemplate))
                            .withData(BindingContextHelper.value("itemSearchParams", pageArgs.searchParams))
                            .withData(BindingContextHelper.value("page", mapOf("componentId" to pageComponent?.id)))

                        val upNext = pageResult.value.third
                        if (upNext != null) {
                            bindingContext = bindingContext.withData(BindingContextHelper.value("upNext", upNext.dictionary))
                        }
                        // A non-empty item title marks the screen as details. For example, a
                        // detail titled "Episode 1" gives type details with that title. If the
                        // title is empty, the screen is browse with the template title, or "" when
                        // there is no template.
                        val itemTitle = contentItemDetail?.title ?: bindingContext.resolve("{{item.title}}")
                        val pageTitle = pageTemplate?.title ?: ""
                        bindingContext = bindingContext.withData(
                            BindingContextHelper.value(
                                "screen",
                                if (itemTitle.isNotEmpty()) {
                                    mapOf(
                                        "type" to "details",
                                        "title" to itemTitle
                                    )
                                } else {
                                    mapOf(
                                        "type" to "browse",
                                        "title" to pageTitle
                                    )
                                }
                            )
                        )

                        applyPageLayout(pageResponse)
                    }
                    // Runs on every success, after any layout, and restores the saved hierarchy
                    // state stored under android:view_state into the fragment's view.
                    savedInstanceState?.getSparseParcelableArray<Parcelable>("android:view_state")?.let { view?.restoreHierarchyState(it) }
                    // Tracked on every success, including repeats of the same component.
                    analytics.track("screen.view", bindingContext)
                }
                is ApiResult.Failure -> {
                    // The splash is dismissed by showSplash on failures as well as on success.
                    activity?.showSplash()
                    // No connection offers a button to the downloads page, routed through the
                    // activity when it is a ViewFactory.Host and through the navigator otherwise.
                    // A missing page shows the configuration error icon. Any other code is handled
                    // by showErrorForResource.
                    when (pageResult.errorCode) {
                        NetworkErrorCodes.NO_CONNECTION -> {
                            binding.noResultView.also {
                                it.title = bindingContext.translate("error.networkConnection.title")
                                it.description = bindingContext.translate("error.networkConnection.message")
                                it.setIconDrawable(null)
                                it.setAction(bindingContext.translate("button.goToDownloads")) {
                                    ((activity as? ViewFactory.Host) ?: navigator).navigateTo(OneActionNavigateInternal.instance("DOWNLOADS"))
                                }
                                it.visibility = View.VISIBLE
                            }
                        }
                        NetworkErrorCodes.NOT_FOUND -> {
                            binding.noResultView.also {
                                it.title = bindingContext.translate("error.missingPage.title")
                                it.description = bindingContext.translate("error.missingPage.message")
                                it.setIconDrawable(it.context.drawableOf("configuration_error"))
                                it.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            showErrorForResource(configRepository, pageResult)
                        }
                    }
                }
            }
        }

        // Merges the device data into the current context and rebinds the navigation bar so the
        // bar reflects the change without a relayout.
        GlobalContext.bindingContext.liveData().observe(viewLifecycleOwner) {
            bindingContext = bindingContext.withDevice(it)
            binding?.run { navigationBar?.run { bindNavigationBar(this, navigationBarTemplate) } }
        }

        // Filter deeplinks
        // A detail fragment will have a BindingContext having an item
        if (bindingContext.resolve("{{item}}").isEmpty()) {
            // If page is a top level section show a sectionId deeplink in logcat
            if (findPage(configRepository.menu, requireContext(), pageArgs.pageId) != null) {
                // Runs once, when observation starts, and logs the scheme, "/page/" and the page
                // id only when the id matches a page found in the menu config.
                Logger.d("""DEEPLINK: ${context?.getString(R.string.deeplink_appscheme)}:/page/${pageArgs.pageId}""")
            }
        }
    }

    /**
     * Binds the navigation bar and makes its toolbar the support action bar, then sets the refresh
     * offset and top padding. After that it builds and binds the page in a coroutine.
     */
    private fun applyPageLayout(pageResponse: PageResponse) {
        binding?.run {
            navigationBar?.let { bar ->
                bindNavigationBar(bar, navigationBarTemplate)
                (activity as? AppCompatActivity)?.let { activity ->
                    activity.setSupportActionBar(bar.toolbar)
                    activity.supportActionBar?.run {
                        setHomeButtonEnabled(false)
                    }
                }
            }
        }

        // A NONE bar uses the smaller offset without logo; every other style uses the offset with
        // logo.
        val offset = when (navigationBarTemplate.style) {
            NavigationBarTemplate.NavigationBarStyle.NONE -> R.dimen.pull_to_refresh_offset_without_logo
            else -> R.dimen.pull_to_refresh_offset_with_logo
        }
        binding?.swipeRefresh?.setProgressViewOffset(false, 0, resources.getDimensionPixelSize(offset))

        val pageTemplate = pageTemplate
        val shouldApplyTopPadding = pageTemplate?.applyTopPadding ?: false
        // On TV the page counts as having a bar when the parent back stack is empty. Padding
        // applies on a tablet, or when the bar is visible and either opaque or requested by the
        // template. For example, with visibility not ALWAYS and one back-stack entry, a
        // phone-sized TV gets no padding.
        if (requireContext().isTv()) {
            val tvMenu = configRepository.getS3Config().menu.tv
            val hasNavigationBar = (parentFragmentManager.backStackEntryCount == 0)
            val tvNavigationBarVisible = tvMenu.visibility == TvMenu.MenuVisibility.ALWAYS || hasNavigationBar
            val tvNavigationBarOpaque = tvNavigationBarVisible && (tvMenu.style == TvMenu.MenuStyle.OPAQUE || shouldApplyTopPadding)
            if (requireContext().isTablet() || tvNavigationBarOpaque) {
                binding?.run {
                    pageView.setTopPadding(resources.getDimensionPixelSize(R.dimen.tv_top_navigation_height))
                }
            }
        } else {
            // On other devices an OPAQUE bar always pads by the toolbar height, TRANSLUCENT and
            // GRADIENT pad only when the template asks, and NONE never pads.
            if (navigationBarTemplate.style == OPAQUE ||
                (listOf(TRANSLUCENT, GRADIENT).contains(navigationBarTemplate.style) && shouldApplyTopPadding)
            ) {
                binding?.run { pageView.setTopPadding(resources.getDimensionPixelSize(R.dimen.toolbar_height)) }
            }
        }
        binding?.noResultView?.visibility = View.GONE
        binding?.run {
            // Setup must come before binding. The splash is dismissed once content exists, and
            // focus is placed only after binding, since it searches the bound views.
            lifecycleScope.launch(Dispatchers.Main) {
                pageView.setupPage(pageResponse, viewFactory, navigator)
                pageView.bindPage(bindingContext)
                activity?.showSplash()
                if (pageView.context.isTv()) {
                    restoreFocus()
                }
                // Restore scroll position and fix the navigation bar if the page can't scroll
                pageView.post { scrollToSavedPosition(pageView, this@PageFragment) }
            }
        }

        // For detail pages, logs a deeplink built from the item's subtype, type and id.
        if (bindingContext.resolve("{{item}}").isNotBlank()) {
            Logger.d(
                "DEEPLINK: " +
                    "${context?.getString(R.string.deeplink_appscheme)}" +
                    ":/${bindingContext.resolve("details/{{item.subtype | downcase}}/{{item.type | downcase}}/{{item.id}}")}"
            )
        }
    }

    /**
     * When the page cannot scroll, its scroll range is 0 or less. The bar is then forced to FIXED
     * scroll behaviour, since no scroll events will ever change it.
     */
    private fun scrollToSavedPosition(pageView: OnePageView, fragment: PageFragment) {
        pageView.scrollY = fragment.scrollPosition
        if (pageView.computeVerticalScrollRange() <= 0) {
            fragment.binding?.navigationBar?.applyStyle(
                configRepository.config,
                fragment.navigationBarTemplate.style,
                NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
            )
        }
    }

    /**
     * Receives onTrimMemory through the activity while attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.registerComponentCallbacks(this)
    }

    /**
     * Returns the kept root when one exists, so a recreated view still shows the laid-out page and
     * pageComponent stays valid.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding?.root ?: PageBinding.inflate(inflater, container, false).let { binding = it; it.root }
    }

    /**
     * Saves the scroll offset and drops the views once the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        activity?.unregisterComponentCallbacks(this)
        releaseViews()
    }

    /**
     * Hides the spinner so it is not left showing while the fragment is paused.
     */
    override fun onPause() {
        binding?.loadingSpinner?.visibility = View.GONE
        super.onPause()
    }

    /**
     * Only these four levels release views; all other trim levels are ignored. After a release the
     * next onCreateView inflates a new binding.
     */
    override fun onTrimMemory(level: Int) {
        // Clear cache on low memory
        if (level == TRIM_MEMORY_RUNNING_LOW ||
            level == TRIM_MEMORY_RUNNING_CRITICAL ||
            level == TRIM_MEMORY_BACKGROUND ||
            level == TRIM_MEMORY_COMPLETE
        ) {
            Logger.d("Low on memory. Releasing cached views.")
            releaseViews()
        }
    }

    /**
     * A blank page id stops here, so nothing is loaded and no observers are added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageArgs.pageId.isBlank()) return

        binding?.loadingSpinner?.setShouldOverlay(true)
        binding?.swipeRefresh?.let { swipeRefresh ->
            swipeRefresh.setProgressBackgroundColorSchemeColor(swipeRefresh.colorOf(R.color.pageBackground))
            swipeRefresh.setColorSchemeColors(swipeRefresh.colorOf(R.color.buttonPrimaryBackground))
            // Pull to refresh clears the ResourceLoader cache before the reset reload.
            swipeRefresh.setOnRefreshListener {
                ResourceLoader.clear()
                loadPage(reset = true)
            }
        }

        // The spinner shows only when no page is laid out, so a reused view keeps its content
        // visible while it reloads.
        if (pageComponent == null) binding?.loadingSpinner?.visibility = View.VISIBLE
        loadPage(reset = false)
        observeViewModel(savedInstanceState)
    }
}
