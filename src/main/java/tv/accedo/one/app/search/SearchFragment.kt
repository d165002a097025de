/*
 * Runs a search screen that keeps its inflated layout across view recreation. Typing into the
 * search field updates the trimmed query and schedules a search 500 ms later, which the view model
 * runs. The view model's results are rendered into the page view with a binding context built from
 * the query. A hierarchy listener on the page view finds the search feed and shows its result
 * count. The binding, the query and the set-up flag are shared between the callbacks; they are
 * cleared only in onDetach, so a recreated view reuses the same field and watcher.
 */
package tv.accedo.one.app.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import cm.TextInputUtils
import cm.TextStyler
import com.goalcast.goalcast.R
import dagger.android.support.DaggerFragment
import com.goalcast.goalcast.databinding.FragmentSearchBinding
import binding.GlobalContext
import el.combine
import el.named
import javax.inject.Inject
import javax.inject.Provider
import app.config.FeatureFlags
import app.config.findFirst
import app.config.getColor
import app.config.ContentUtilsKt.getValueByKeyPath
import app.config.isTelevision
import app.config.ContentUtilsKt.textClassToStyleRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.showErrorForResource
import app.remote.ApiResult
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import navigation.NavigationListener
import sl.ViewFactory
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.TextClass
import ul.FeedView
import yk.SearchArgs
import yk.SearchViewModel

class SearchFragment : DaggerFragment() {
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var analytics: OneAnalytics

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    @Inject
    lateinit var viewFactory: ViewFactory

    /**
     * Kept until onDetach rather than onDestroyView, so the same views, including the typed text,
     * come back when the view is recreated.
     */
    private var binding: FragmentSearchBinding? = null

    private val args by navArgs<SearchArgs>()

    /**
     * Lazy because it needs a context and a nav controller, so it must first be read only after
     * the fragment is attached and shown.
     */
    private val navigator by lazy {
        navigationListenerFactory.create(requireContext(), findNavController())
    }

    @Inject
    lateinit var provider: Provider<SearchViewModel>
    /**
     * Whatever class is requested, this factory returns the injected provider's SearchViewModel,
     * hence the unchecked cast.
     */
    private val viewModel: SearchViewModel by viewModels { object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return provider.get() as T
        }
    }}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A retained binding returns its old root, so the view is inflated only once per attach.
        if (this.binding == null) {
            this.binding = FragmentSearchBinding.inflate(inflater, container, false)
            return this.binding?.root
        } else {
            return this.binding?.root
        }
    }

    override fun onDestroyView() {
        // The listener is attached again in onViewCreated, so the retained page view holds it only
        // while a view exists.
        binding?.pageView?.setOnHierarchyChangeListener(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The binding and the flag are reset together, so the next attach inflates a fresh field
        // that needs its watcher and preset query again.
        this.binding = null
        isSearchFieldSetUp = false
    }

    override fun onResume() {
        super.onResume()
        // Called with no query, so the screen view carries only the base, screen and count data.
        analytics.track("screen.view", buildContext())
    }

    /**
     * Trimmed field text, which lets the watcher skip changes that only add or remove surrounding
     * spaces.
     */
    private var query: String = ""

    /**
     * Set once the retained search field has its watcher and preset query, so a recreated view
     * keeps the user's query and one watcher.
     */
    private var isSearchFieldSetUp = false

    /**
     * This single instance lets removeCallbacks cancel a pending search before a new one is
     * posted.
     */
    private val searchRunnable: Runnable = Runnable {
        refreshResults()
    }

    private val feedListener = object: ViewGroup.OnHierarchyChangeListener {
        // The count is updated only when a different feed view appears, not on every child added.
        private var lastFeedView: FeedView? = null

        override fun onChildViewAdded(parent: View?, child: View?) {
            // The search feed is the first FeedView whose feed.info string contains "/search";
            // other views, or a missing info value, do not match.
            val feedView: FeedView? = parent?.findFirst { view ->
                if (view is FeedView) {
                    val context = view.getFeedContext()
                    val infoPath = "feed.info".split(".")
                    val info = getValueByKeyPath(context.getData(), infoPath) as? String
                    return@findFirst info?.contains("/search") ?: false
                }

                return@findFirst false
            } as? FeedView

            if (feedView != null && feedView != lastFeedView) {
                lastFeedView = feedView

                val context = feedView.getFeedContext()
                val countPath = "searchResults.count".split(".")
                // A missing or non-Int count becomes 0, which hides the label.
                val count = getValueByKeyPath(context.getData(), countPath) as? Int ?: 0

                binding?.resultsCount?.run {
                    if (count > 0) {
                        text = context.translate("search.results", "search.results", count)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                        text = ""
                    }
                }
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding ?: return

        val context = buildContext()
        // Read before the flag is set, so it is true only on the first view creation after attach.
        val isNewSearchField = !isSearchFieldSetUp
        isSearchFieldSetUp = true
        binding.searchField.apply {
            hint = context.translate("search.hint")
            TextInputUtils.setVoiceEnabled(this, FeatureFlags.hasVoiceCommand(configRepository.s3Config))
            if (!this.context.isTelevision) {
                TextInputUtils.showKeyboard(this)
            }

            // Added once per attach, because the retained field would otherwise gain another
            // watcher on each view recreation.
            if (isNewSearchField) addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // This debounces typing: each change cancels the pending run and schedules a new
                // one. Typing "c", "ca", "cat" quickly therefore searches only "cat", 500 ms after
                // the last key.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val normalized = s.toString().trim()
                    if (normalized != query) {
                        query = normalized
                        removeCallbacks(searchRunnable)
                        postDelayed(searchRunnable, 500L)
                    }
                }
            })

            // setText fires the watcher, so a query passed in the arguments starts its own search.
            if (isNewSearchField && args.query.isNotEmpty()) {
                setText(args.query)
                setSelection(args.query.length)
            }
        }

        binding.navigationBar?.run {
            configure(configRepository.s3Config, NavigationBarTemplate.NavigationBarStyle.OPAQUE, NavigationBarTemplate.NavigationBarScrollBehavior.FIXED)
            setNavigationItem(NavigationBarItem(NavigationBarItem.NavigationBarItemType.TEXT, context.translate("button.search")), buildContext())
        }

        binding.resultsCount.run {
            TextStyler.applyStyle(this, textClassToStyleRes(TextClass.TITLE_2))
            setTextColor(getColor(R.color.pageParagraphForeground))
        }

        viewModel.results.observe(viewLifecycleOwner) { (result, query) ->
            when (result) {
                is ApiResult.Success -> {
                    val queryContext = buildContext(query)
                    // The tag holds the query of the rendered page, so a repeat delivery for the
                    // same query, as after view recreation, is not rendered twice.
                    if (binding.pageView.tag != query) {
                        val pageView = binding.pageView
                        pageView.isFocusable = false
                        lifecycleScope.launch(Dispatchers.Main) {
                            pageView.renderPage(result.value, viewFactory, navigator)

                            // now we can apply the context
                            pageView.applyContext(queryContext)

                            // The tag is set only after rendering and applying the context, so a
                            // delivery arriving before then still renders.
                            pageView.tag = query
                        }
                    }

                    // An empty query still renders results but is not tracked as a search.
                    if (query.isNotEmpty()) {
                        analytics.track("action.search", queryContext)
                    }
                }
                is ApiResult.Failure -> {
                    showErrorForResource(
                        resource = result,
                        configRepository = configRepository
                    )
                    // Clearing the text fires the watcher, which sets the query to "" and searches
                    // again after the delay if the query was not already empty.
                    binding.searchField.text?.clear()
                }
            }
        }

        binding.pageView.setOnHierarchyChangeListener(feedListener)

        // Posted so focus is requested after layout: the field gets it while there is no query,
        // and the results get it otherwise.
        if (this.context.isTelevision) {
            binding.pageView.post {
                if (query.isEmpty()) {
                    binding.searchField
                } else {
                    binding.pageView
                }.requestFocus()
            }
        }
    }

    /**
     * Clears the old results, their query and the count before searching. The count stays visible
     * but empty until the feed listener fills it in.
     */
    private fun refreshResults() {
        // The label is shown empty here and filled in by the feed listener once the new feed
        // appears.
        binding?.resultsCount?.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
        binding?.resultsCount?.text = ""
        binding?.pageView?.removeAllViews()
        // With the tag cleared, the next success is rendered even if its query matches the last
        // one.
        binding?.pageView?.tag = null

        viewModel.search(query)
    }

    private fun buildContext(query: String = ""): BindingContext {
        // For "cat" this adds search.query = "cat" and searchResults.searchQuery.text = "cat"; an
        // empty query adds nothing.
        val searchContext = if (query.isNotEmpty()) {
            combine(
                named(
                    "search",
                    mapOf("query" to query)
                ),
                named(
                    "searchResults",
                    mapOf("searchQuery" to mapOf("text" to query))
                )
            )
        } else {
            null
        }

        val baseContext = GlobalContext.getBaseContext()
        // The screen type and translated title, then the count entry, are merged onto the base
        // context combined with any search data.
        return (baseContext + searchContext).merge(named("screen", mapOf("type" to "search", "title" to baseContext.translate("button.search")))).merge(named("count", 1))
    }
}
