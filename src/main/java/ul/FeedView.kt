/*
 * Binds a grid or slider and rebuilds its item views only when the feed URL changes. Each bindTo
 * binds the view's own component, reads `{{container.feed}}` and, on a new URL, fetches the feed
 * and rebuilds the item views in render. It then rebinds every item view with the feed context
 * plus that item. On a new URL it finally reports the feed through onFeedLoaded. loadedUrl, feed,
 * items and itemViews persist between binds. A slider lays items in one horizontal scrolling row;
 * a grid stacks weighted rows inside this view.
 */
package ul

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.config.dpToPx
import app.config.repository.ContentRepository
import app.remote.ApiResult
import binding.Bindables
import binding.ConditionEvaluator
import components.ComponentViewFactory
import components.text
import layout.ComponentBinder
import layout.ComponentLayout
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.Gutter
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.model.content.ContentItem
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A grid or slider of the items of its container's feed: it loads `{{container.feed}}` through
 * [ContentRepository.fetchFeed], binds the feed (`feed.collection`, `feed.pageInfo`, `feed.info`: its
 * URL; for a search, `searchResults.count` and `count`) and shows each item in the first item template whose
 * condition the item meets; an item's action goes to [actionListener] with the item's context.
 */
class FeedView(
    context: Context,
    private val component: OneComponent,
    private val factory: ComponentViewFactory,
    private val contentRepository: ContentRepository,
    private val actionListener: ComponentViewFactory.ActionListener,
) : LinearLayout(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)
    private val slider = component is SliderComponent
    /**
     * Kept index-aligned with itemViews; bindItems pairs the two lists by position.
     */
    private val items = mutableListOf<ContentItem>()
    private val itemViews = mutableListOf<View>()
    private var loadedUrl: String? = null
    private var feed: Map<String, Any?> = emptyMap()
    private var feedContext: BindingContext = BindingContext()
    /**
     * For a slider, a separate row placed inside a HorizontalScrollView in init; for a grid, this
     * vertical view itself, so the grid's rows stack in it.
     */
    private val itemLayout: LinearLayout = if (slider) LinearLayout(context) else this

    /** Told when a feed has loaded: its `feed` values and whether it has no items. */
    var onFeedLoaded: ((feed: Map<String, Any?>, empty: Boolean) -> Unit)? = null

    init {
        id = View.generateViewId()
        orientation = VERTICAL
        // The component must implement Positionable, or this cast throws ClassCastException.
        val positionable = component as Positionable
        layoutParams = ComponentLayout.layoutParamsFor(context, positionable.relativeSizes, positionable.margins, positionable.weight)
        if (component is SliderComponent) {
            val inset = component.contentInset
            itemLayout.orientation = HORIZONTAL
            // The slider's left and right content insets become the row's horizontal padding,
            // converted from dp to pixels.
            itemLayout.setPadding(
                context.dpToPx(ComponentLayout.resolveDimension(context, inset.left, 0)), 0,
                context.dpToPx(ComponentLayout.resolveDimension(context, inset.right, 0)), 0
            )
            addView(HorizontalScrollView(context).apply {
                isHorizontalScrollBarEnabled = false
                addView(itemLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /** The context the items were bound with: the container's, with the feed. */
    fun getFeedContext(): BindingContext = feedContext

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        val url = bindable.text("{{container.feed}}")
        // On the first bind loadedUrl is null, so even an empty URL counts as new and publishes an
        // empty feed once.
        val reload = url != loadedUrl
        var data = emptyList<ContentItem>()
        if (reload) {
            loadedUrl = url
            // An empty URL or a failed fetch leaves the feed with no items.
            val response = if (url.isEmpty()) null else (contentRepository.fetchFeed(url) as? ApiResult.Success)?.value
            data = response?.data.orEmpty()
            // count is pageInfo.total when above zero, else the items received: a total of 240
            // gives 240, a total of 0 with 12 items gives 12.
            feed = mapOf(
                "collection" to response?.collection,
                "pageInfo" to response?.pageInfo,
                "info" to url,
                "count" to (response?.pageInfo?.total?.takeIf { it > 0 } ?: data.size)
            )
        }
        // Rebuilt on every bind, not only on reload, so new container values reach the items.
        // render's condition checks also read this context, so it must be set before render runs.
        feedContext = bindable.withData(Bindables.create("feed", feed))
        if (url.contains("/search")) {
            feedContext = feedContext.withData(Bindables.create("searchResults", mapOf("count" to feed["count"])))
                .withData(Bindables.create("count", feed["count"]))
        }
        // render must come before bindItems, because it replaces the views that bindItems binds.
        if (reload) render(data)
        bindItems()
        // The empty flag counts only items that matched a template rule; a feed whose items all
        // fail every rule is reported empty.
        if (reload) onFeedLoaded?.invoke(feed, items.isEmpty())
    }

    private suspend fun bindItems() {
        items.zip(itemViews).forEach { (item, view) -> (view as? ComponentViewFactory.BindableView)?.bindTo(feedContext.withData(item)) }
        itemViews.forEach { (it as? ComponentViewFactory.BindableView)?.onPostBind() }
    }

    /**
     * Only the component's own post-bind step runs here; bindItems already ran it for the item
     * views.
     */
    override fun onPostBind() = binder.onBound()

    private fun render(data: List<ContentItem>) {
        items.clear()
        itemViews.clear()
        itemLayout.removeAllViews()
        data.forEach { item ->
            val rule = rules().firstOrNull { rule ->
                rule.condition?.let { ConditionEvaluator.evaluate(it, feedContext.withData(item)) } ?: true
            } ?: return@forEach
            items += item
            itemViews += factory.createView(context, rule.itemTemplate.component, null, actionListener, emptyMap(), emptyMap(), rule.properties)
        }
        // Never below one column, whatever the weight sum resolves to.
        val columns = max(1f, ComponentLayout.resolveDimension(context, weightSum(), 1f))
        val horizontal = context.dpToPx(ComponentLayout.resolveDimension(context, gutter().horizontal, 0))
        if (slider) {
            // Uses the display width, not this view's width. For example, 1080 px minus 48 + 48 px
            // padding, over 2.5 columns, gives 984 / 2.5 = 393.6, rounded to 394 px per item.
            val width = ((resources.displayMetrics.widthPixels - itemLayout.paddingLeft - itemLayout.paddingRight) / columns).roundToInt()
            itemViews.forEachIndexed { index, view ->
                itemLayout.addView(view, LayoutParams(width, LayoutParams.WRAP_CONTENT).apply {
                    // The horizontal gutter goes before every item except the first.
                    if (index > 0) leftMargin = horizontal
                })
            }
        } else {
            // Rounds half up, so 2.5 columns gives 3 per row. Seven items then fill rows of 3, 3
            // and 1; the last row keeps a weight sum of 3, so its one cell takes a third of the
            // width.
            val perRow = columns.roundToInt()
            val vertical = context.dpToPx(ComponentLayout.resolveDimension(context, gutter().vertical, 0))
            itemViews.chunked(perRow).forEachIndexed { rowIndex, cells ->
                val row = LinearLayout(context).apply { orientation = HORIZONTAL; weightSum = perRow.toFloat() }
                cells.forEachIndexed { index, view ->
                    row.addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { if (index > 0) leftMargin = horizontal })
                }
                itemLayout.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    // The vertical gutter separates rows and does not sit above the first row.
                    if (rowIndex > 0) topMargin = vertical
                })
            }
        }
    }

    /**
     * A component that is neither grid nor slider has no rules, so render shows no items.
     */
    private fun rules(): List<ItemTemplateRule> = when (component) {
        is GridComponent -> component.itemTemplates
        is SliderComponent -> component.itemTemplates
        else -> emptyList()
    }

    private fun weightSum(): HashMap<tv.accedo.one.core.model.components.SizeEnum, Float> = when (component) {
        is GridComponent -> component.weightSum
        is SliderComponent -> component.weightSum
        else -> HashMap()
    }

    private fun gutter(): Gutter = when (component) {
        is GridComponent -> component.gutter
        is SliderComponent -> component.gutter
        else -> Gutter()
    }
}
