package components

import android.content.Context
import android.view.View
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import multiview.MultiViewContainer
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.basic.ProgressBarComponent
import tv.accedo.one.core.model.components.basic.TextComponent
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.data.MultiViewComponent
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.layout.StackComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import ul.FeedView

/**
 * Creates the view of each kind of component; grids and sliders are [FeedView]s that load their
 * container's feed, a multi-view is a [MultiViewContainer].
 */
class ComponentViewFactory(
    private val configRepository: ConfigRepository,
    private val contentRepository: ContentRepository,
) {
    /** Runs the action of a component the user selected, with the context the component was bound to. */
    interface ActionListener {
        fun onAction(action: OneAction, bindingContext: BindingContext)
    }

    /** A component view that is bound to a context, then told when it has been bound and shown. */
    interface BindableView {
        suspend fun bindTo(bindable: BindingContext)

        fun onPostBind() {}

        fun lifecycleDidShow() {}
    }

    /**
     * The view of [component] (unknown kinds give an empty, hidden view); [containerTemplate] and the
     * properties are those of the page, container and item template it belongs to.
     */
    fun createView(
        context: Context,
        component: OneComponent,
        containerTemplate: ContainerTemplate?,
        actionListener: ActionListener,
        pageProperties: Map<String, Any>,
        containerProperties: Map<String, Any?>,
        itemTemplateProperties: Map<String, Any?>,
    ): View {
        val children = { child: OneComponent ->
            createView(context, child, containerTemplate, actionListener, pageProperties, containerProperties, itemTemplateProperties)
        }
        return when (component) {
            is TextComponent -> TextComponentView(context, component)
            is ImageComponent -> ImageComponentView(context, component)
            is IconComponent -> IconComponentView(context, component)
            is ButtonComponent -> ButtonView(context, component, actionListener)
            is ProgressBarComponent -> ProgressBarView(context, component)
            is GroupComponent -> GroupView(context, component, actionListener, component.children.map(children))
            is StackComponent -> StackView(context, component, actionListener, component.children.map(children))
            is GridComponent, is SliderComponent -> FeedView(context, component, this, contentRepository, actionListener)
            is MultiViewComponent -> MultiViewContainer(
                context, configRepository.getS3Config(), component, containerTemplate, contentRepository, this, actionListener,
                pageProperties, containerProperties, itemTemplateProperties
            )
            else -> View(context).apply { visibility = View.GONE }
        }
    }
}

/**
 * [expression] resolved against this context; a value that is itself a template (such as a container's
 * title "{{feed.collection.title}}") is resolved once more.
 */
internal fun BindingContext.text(expression: String): String {
    val value = resolve(expression)
    return if (value != expression && (value.contains("{{") || value.contains("{%"))) resolve(value) else value
}
