/*
 * Builds the Android views for the basic and layout components, and holds the helpers they share.
 * Each view sets its layout params and style in its constructor. In bindTo it hands the binding
 * context to its ComponentBinder and resolves its own value through text. Groups and stacks use
 * bindChildren, so every child is bound before any child's onPostBind runs. They also forward
 * lifecycleDidShow to their children.
 */
package components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.config.ColorParser
import app.config.ContentUtilsKt
import app.config.dpToPx
import cm.TextStyler
import com.goalcast.goalcast.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import drawable.GradientDrawables
import layout.ComponentBinder
import layout.ComponentLayout
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.Interactable
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.Size
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.basic.ProgressBarComponent
import tv.accedo.one.core.model.components.basic.TextComponent
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.layout.StackComponent

/** A colour value such as "#RRGGBB" ("#RRGGBBAA" with alpha), or [fallback] when there is none. */
internal fun OneColor.toColorInt(fallback: Int = Color.TRANSPARENT): Int =
    if (colorValue.isEmpty()) fallback else ColorParser.parseColor(colorValue)

/** The aspect ratio ("16:9") of [ratios] for this screen, as width over height, or null. */
internal fun aspectRatio(context: Context, ratios: HashMap<SizeEnum, String>): Float? =
    ComponentLayout.resolveDimension<String?>(context, HashMap(ratios), null)?.split(":")
        ?.mapNotNull { it.trim().toFloatOrNull() }?.takeIf { it.size == 2 && it[1] > 0f }?.let { it[0] / it[1] }

/**
 * Only one axis is set. GroupView passes the axis across its own orientation, so a row aligned
 * CENTER gets CENTER_VERTICAL.
 */
private fun gravityOf(position: RelativePosition, vertical: Boolean): Int = when (position) {
    RelativePosition.START -> if (vertical) Gravity.TOP else Gravity.START
    RelativePosition.CENTER -> if (vertical) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
    RelativePosition.END -> if (vertical) Gravity.BOTTOM else Gravity.END
}

/** Binds each of [children] that is a bindable view with [context], then tells it it has been bound. */
internal suspend fun bindChildren(children: List<View>, context: BindingContext) {
    // Children that are not BindableView are skipped in both passes. Because the passes are
    // separate, every onPostBind runs after all siblings are bound.
    children.forEach { (it as? ComponentViewFactory.BindableView)?.bindTo(context) }
    children.forEach { (it as? ComponentViewFactory.BindableView)?.onPostBind() }
}

/** Runs [component]'s action (if it has one) with the context [binder] last bound when [view] is clicked. */
internal fun bindAction(view: View, component: OneComponent, binder: ComponentBinder, listener: ComponentViewFactory.ActionListener) {
    // A component that is not Interactable, or whose action is null, stays unclickable and gets no
    // listener.
    val action = (component as? Interactable)?.action ?: return
    view.isClickable = true
    view.isFocusable = true
    // The context is read when the click happens, so the action gets whatever the binder last
    // stored. If none is stored, the click does nothing.
    view.setOnClickListener { binder.bindingContext?.let { listener.onAction(action, it) } }
}

/** A text component: its value rendered, in its text class, colour and line limit. */
class TextComponentView(context: Context, private val component: TextComponent) :
    AppCompatTextView(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)

    init {
        layoutParams = ComponentLayout.layoutParamsFor(context, component.relativeSizes, component.margins, component.weight)
        TextStyler.applyStyle(this, ContentUtilsKt.textClassToStyleRes(component.textClass))
        // Text without a colour value falls back to white.
        setTextColor(component.color.toColorInt(Color.WHITE))
        maxLines = component.maxLines
        // Text beyond maxLines is cut with an ellipsis at the end.
        ellipsize = TextUtils.TruncateAt.END
        gravity = gravityOf(component.alignment, vertical = false)
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        text = bindable.text(component.value)
    }

    override fun onPostBind() = binder.onBound()
}

/** An image component: the image at its value, at its aspect ratio, under its gradients. */
class ImageComponentView(context: Context, private val component: ImageComponent) :
    AppCompatImageView(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)
    /**
     * Width over height, computed once for this screen. "16:9" gives about 1.78. The value is null
     * when no valid ratio resolves.
     */
    private val ratio = aspectRatio(context, component.aspectRatios)

    /** The URL of the image shown. */
    var url: String = ""
        private set

    init {
        layoutParams = ComponentLayout.layoutParamsFor(context, component.relativeSizes, component.margins, component.weight)
        // Every content mode other than SCALE_ASPECT_FIT crops the image to fill.
        scaleType = if (component.contentMode == ImageComponent.ContentMode.SCALE_ASPECT_FIT) ScaleType.FIT_CENTER else ScaleType.CENTER_CROP
        setBackgroundColor(ContextCompat.getColor(context, R.color.imageOverlayBackground))
        // View.foreground needs API 23. On older systems the gradients are not drawn.
        if (component.gradients.isNotEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            foreground = LayerDrawable(component.gradients.map {
                // Each gradient becomes one layer of the foreground, and later layers are drawn
                // over earlier ones.
                GradientDrawables.create(GradientProperty(it.direction, OneColor(ColorParser.parseColor(it.color))), Color.TRANSPARENT)
            }.toTypedArray())
        }
        if (component.applyCornerRadius) clipToOutline = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // With a known ratio and a positive width, the height is forced from the width and the
        // parent's height is ignored. For example, 320 px wide at 16:9 gives 320 / 1.78 = 180 px.
        if (ratio != null && width > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        val newUrl = bindable.text(component.value)
        // Rebinding to the same resolved URL skips the load, so an image already shown is not
        // fetched again.
        if (newUrl != url) {
            url = newUrl
            ResourceLoader.loadImage(this, newUrl)
        }
    }

    override fun onPostBind() = binder.onBound()
}

/** An icon component: the small image at its value. */
class IconComponentView(context: Context, private val component: IconComponent) :
    AppCompatImageView(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)

    init {
        val size = context.dpToPx(
            when (component.size) {
                Size.SMALL -> 16
                Size.MEDIUM -> 24
                Size.LARGE -> 32
            }
        )
        // Uses the default relative sizes and weight 0, then overrides width and height, so the
        // component's own sizes never apply.
        layoutParams = ComponentLayout.layoutParamsFor(context, DEFAULT_SIZES, component.margins, 0f).apply {
            // PG icons keep the fixed height but take their width from the content. All other
            // icons are square at the chosen size.
            width = if (component.subType == IconComponent.IconSubType.PG) ViewGroup.LayoutParams.WRAP_CONTENT else size
            height = size
        }
        scaleType = ScaleType.FIT_CENTER
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        // Unlike ImageComponentView, this loads again on every bind, even when the value is
        // unchanged.
        ResourceLoader.loadImage(this, bindable.text(component.value))
    }

    override fun onPostBind() = binder.onBound()

    private companion object {
        val DEFAULT_SIZES = tv.accedo.one.core.model.components.defaultValues.relativeSizes
    }
}

/** A progress bar component: its value (a percentage) as a thin bar. */
class ProgressBarView(context: Context, private val component: ProgressBarComponent) :
    ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)

    init {
        layoutParams = ComponentLayout.layoutParamsFor(context, DEFAULT_SIZES, component.margins, 0f).apply {
            // Height comes from the component in dp. Width comes from the default relative sizes.
            height = context.dpToPx(component.height.value)
        }
        max = 100
        // The ids background and progress let ProgressBar find the track and clip the second layer
        // to the progress fraction. At 40, the primary colour covers the left 40%.
        progressDrawable = LayerDrawable(
            arrayOf(
                ColorDrawable(ContextCompat.getColor(context, R.color.pageParagraphForeground)),
                android.graphics.drawable.ClipDrawable(
                    ColorDrawable(ContextCompat.getColor(context, R.color.buttonPrimaryBackground)), Gravity.START,
                    android.graphics.drawable.ClipDrawable.HORIZONTAL
                )
            )
        ).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        // The value is parsed as a float, truncated and clamped. "42.7" gives 42, "150" gives 100,
        // "-5" gives 0, and text that is not a number gives 0.
        progress = bindable.text(component.value).toFloatOrNull()?.toInt()?.coerceIn(0, 100) ?: 0
    }

    override fun onPostBind() = binder.onBound()

    private companion object {
        val DEFAULT_SIZES = tv.accedo.one.core.model.components.defaultValues.relativeSizes
    }
}

/** A group component: its children in a row or a column, in the direction it grows. */
class GroupView(
    context: Context,
    private val component: GroupComponent,
    actionListener: ComponentViewFactory.ActionListener,
    private val children: List<View>,
) : LinearLayout(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)

    init {
        id = View.generateViewId()
        layoutParams = ComponentLayout.layoutParamsFor(context, component.relativeSizes, component.margins, component.weight)
        // DOWN or UP growth makes a column. Any other growth makes a row.
        val vertical = component.growth == GroupComponent.Growth.DOWN || component.growth == GroupComponent.Growth.UP
        orientation = if (vertical) VERTICAL else HORIZONTAL
        gravity = gravityOf(component.alignment, vertical = !vertical)
        setPadding(
            context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.left, 0)),
            context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.top, 0)),
            context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.right, 0)),
            context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.bottom, 0))
        )
        val gradient = component.gradientProperty.oneColor.toColorInt()
        // A gradient whose colour has alpha above zero takes priority. Otherwise the background
        // colour is used if it is not fully transparent. With neither, there is no background.
        background = when {
            Color.alpha(gradient) > 0 -> GradientDrawables.create(GradientProperty(component.gradientProperty.direction, OneColor(gradient)), Color.TRANSPARENT)
            else -> component.backgroundColor.toColorInt().takeIf { Color.alpha(it) > 0 }?.let { ColorDrawable(it) }
        }
        // UP and LEFT reverse the child order, so the first child ends up at the bottom or the
        // right.
        val ordered = if (component.growth == GroupComponent.Growth.UP || component.growth == GroupComponent.Growth.LEFT) children.reversed() else children
        // A row that wraps puts the children that don't fit on to the next line.
        val row: ViewGroup = if (component.wrap && !vertical) FlexboxLayout(context).apply {
            flexWrap = FlexWrap.WRAP
            // The flexbox fills the group's width as its only direct child. The children are added
            // into the flexbox instead of the group.
            this@GroupView.addView(this, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } else this
        ordered.forEach { child ->
            val params = child.layoutParams as? LayoutParams
            // In a plain row, a weighted child gets width 0 so its weight alone sets its share.
            // Inside a flexbox the width is left as it is. Children whose params are not
            // LinearLayout params are added unchanged.
            if (params != null && !vertical && params.weight > 0f && row === this) params.width = 0
            // This runs after the weight rule, so a weighted MATCH_PARENT child keeps width 0.
            // Only an unweighted one is shrunk to wrap its content.
            if (params != null && !vertical && params.width == ViewGroup.LayoutParams.MATCH_PARENT) params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            row.addView(child)
        }
        bindAction(this, component, binder, actionListener)
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        // The group's own binder is bound before its children.
        bindChildren(children, bindable)
    }

    override fun onPostBind() = binder.onBound()

    override fun lifecycleDidShow() = children.forEach { (it as? ComponentViewFactory.BindableView)?.lifecycleDidShow() }
}

/** A stack component: its children on top of each other, at its aspect ratio when it has one. */
class StackView(
    context: Context,
    private val component: StackComponent,
    actionListener: ComponentViewFactory.ActionListener,
    private val children: List<View>,
) : FrameLayout(context), ComponentViewFactory.BindableView {
    private val binder = ComponentBinder(this, component)

    init {
        id = View.generateViewId()
        layoutParams = ComponentLayout.layoutParamsFor(context, component.relativeSizes, component.margins, component.weight)
        if (component.applyCornerRadius) clipToOutline = true
        children.forEach { child ->
            val params = FrameLayout.LayoutParams(child.layoutParams as? MarginLayoutParams ?: MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            (component.children.getOrNull(children.indexOf(child)) as? GroupComponent)?.let {
                params.gravity = gravityOf(it.gravity, vertical = true)
            }
            // Children added later are drawn on top of earlier ones.
            addView(child, params)
        }
        bindAction(this, component, binder, actionListener)
    }

    override suspend fun bindTo(bindable: BindingContext) {
        binder.bind(bindable)
        bindChildren(children, bindable)
    }

    override fun onPostBind() = binder.onBound()

    override fun lifecycleDidShow() = children.forEach { (it as? ComponentViewFactory.BindableView)?.lifecycleDidShow() }
}
