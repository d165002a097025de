package tv.accedo.one.dynamicui.components.page

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import binding.Bindables
import com.goalcast.goalcast.R
import components.ComponentViewFactory
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.ContainerBindable
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import ul.FeedView

/**
 * One container of a page (tagged R.id.tag_component with its component): its container template's
 * component, bound with `container` (the template's properties and the feed). Once a feed inside has
 * loaded, the container is bound again with `feed` too, so that values such as its title can name the
 * feed; an empty feed shows the container's empty-feed template instead, when it has one.
 */
class ContainerView(
    context: Context,
    private val container: ContainerComponent,
    private val factory: ComponentViewFactory,
    private val host: ComponentViewFactory.ActionListener,
    private val pageProperties: Map<String, Any>,
) : FrameLayout(context), ComponentViewFactory.BindableView {
    private var content: View = create(container.containerTemplate)
    private var feed: Map<String, Any?>? = null
    private var feedArrived = false
    private var empty = false
    private var shown = false

    init {
        id = View.generateViewId()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setTag(R.id.tag_component, container)
        addView(content)
    }

    private fun create(template: ContainerTemplate?): View {
        val view = template?.let {
            factory.createView(context, it.component, it, host, pageProperties, it.properties, emptyMap())
        } ?: View(context).apply { visibility = GONE }
        feedViews(view).forEach { feedView ->
            feedView.onFeedLoaded = { values, isEmpty ->
                feed = values
                feedArrived = true
                empty = isEmpty
            }
        }
        return view
    }

    private fun feedViews(view: View): List<FeedView> = when (view) {
        is FeedView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { feedViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    override suspend fun bindTo(bindable: BindingContext) {
        feedArrived = false
        bindContent(bindable)
        if (empty && container.emptyFeedTemplate != null) {
            removeView(content)
            content = create(container.emptyFeedTemplate)
            empty = false
            addView(content)
            bindContent(bindable)
        } else if (feedArrived) {
            bindContent(bindable)
        }
    }

    private suspend fun bindContent(bindable: BindingContext) {
        var context = bindable.withData(ContainerBindable(container))
        feed?.let { context = context.withData(Bindables.create("feed", it)) }
        (content as? ComponentViewFactory.BindableView)?.run {
            bindTo(context)
            onPostBind()
        }
    }

    override fun lifecycleDidShow() {
        if (shown) return
        shown = true
        (content as? ComponentViewFactory.BindableView)?.lifecycleDidShow()
    }
}
