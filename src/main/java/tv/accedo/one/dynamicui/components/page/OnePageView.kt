package tv.accedo.one.dynamicui.components.page

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import kotlinx.coroutines.launch
import sl.ViewFactory
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.complex.PageResponse
import ui.lifecycleScope

/**
 * A page: its containers one under the other, scrolling. [setupPage] builds the containers' views, and
 * [bindPage] binds each one and shows it once bound (so its feed has loaded by the time it appears:
 * a hierarchy listener on the page hears of each container as it is added).
 */
class OnePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val containers = mutableListOf<ContainerView>()
    private var bindingContext: BindingContext? = null

    init {
        isFillViewport = true
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Builds the views of [page]'s containers with [viewFactory]; their actions go to [host]. */
    suspend fun setupPage(page: PageResponse, viewFactory: ViewFactory, host: ViewFactory.Host) {
        removeAllViews()
        page.pageComponent.containerCollections.flatMap { it.containers }.forEach { container ->
            containers += viewFactory.createContainerView(context, container, emptyMap(), host)
        }
    }

    /** Binds the containers with [context], showing each one as it is bound. */
    suspend fun bindPage(context: BindingContext) {
        bindingContext = context
        containers.toList().forEach { container ->
            container.bindTo(context)
            container.onPostBind()
            if (container.parent == null) content.addView(container)
            container.lifecycleDidShow()
        }
    }

    /** Builds the views of [page] (see [setupPage]). */
    suspend fun renderPage(page: PageResponse, viewFactory: ViewFactory, host: ViewFactory.Host) = setupPage(page, viewFactory, host)

    /** Binds the page with [context] (see [bindPage]). */
    suspend fun applyContext(context: BindingContext) = bindPage(context)

    /** Binds the page again, with the values of [context] over those it was bound with. */
    fun updateBindingContext(context: BindingContext) {
        val current = bindingContext ?: return
        lifecycleScope(this)?.launch { bindPage(current.merge(context)) }
    }

    /** The containers' views go into the page's column, and so does a hierarchy listener. */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) = content.setOnHierarchyChangeListener(listener)

    /** Removes the containers. */
    override fun removeAllViews() {
        content.removeAllViews()
        containers.clear()
    }
}
