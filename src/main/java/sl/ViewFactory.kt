package sl

import android.content.Context
import binding.GlobalContext
import components.ComponentViewFactory
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.dynamicui.components.page.ContainerView

/**
 * Builds a page's views: one [ContainerView] per container, rendering its container template's
 * component through [componentViewFactory].
 */
class ViewFactory(val componentViewFactory: ComponentViewFactory) {

    /** Where a page's actions go (a screen's navigation). */
    interface Host : ComponentViewFactory.ActionListener {
        /** Runs [action] with the global context. */
        fun navigateTo(action: OneAction) = onAction(action, GlobalContext.bindingContext)

        override fun onAction(action: OneAction, bindingContext: BindingContext)
    }

    /** The view of [container] on a page with [pageProperties]; its actions go to [host]. */
    fun createContainerView(context: Context, container: ContainerComponent, pageProperties: Map<String, Any>, host: Host): ContainerView =
        ContainerView(context, container, componentViewFactory, host, pageProperties)
}
