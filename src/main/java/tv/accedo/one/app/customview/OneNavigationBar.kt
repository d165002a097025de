/*
 * Builds a page's top bar in code: a fixed-height Toolbar holding three LinearLayout slots, placed
 * at start, centre and end by their Toolbar layout gravity. Styling sets the frame's visibility
 * and background and records the scroll behaviour for callers to read. Each bind empties one slot;
 * for a non-null item it resolves the item's value through the binding context and adds a white
 * text or an image loaded from that value, 32 dp tall. The public styling methods all call style,
 * and the binding methods all call bind.
 */
package tv.accedo.one.app.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.config.dpToPx
import com.goalcast.goalcast.R
import drawable.GradientDrawables
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.GradientDirection
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarScrollBehavior
import tv.accedo.one.core.model.components.NavigationBarTemplate.NavigationBarStyle
import tv.accedo.one.core.model.config.OneConfig
import tv.accedo.one.core.model.config.S3Config

/**
 * The bar at the top of a page: a toolbar with a start, a centre and an end item (a text or an image),
 * in a style (opaque, translucent, gradient or none).
 */
class OneNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** The toolbar, to be an activity's action bar. */
    val toolbar = Toolbar(context)
    /**
     * Declared before the init block, so the slots exist by the time init adds them to the
     * toolbar.
     */
    private val start = slot(Gravity.START)
    private val center = slot(Gravity.CENTER)
    private val end = slot(Gravity.END)

    /** How the bar behaves when the page scrolls. */
    var scrollBehavior: NavigationBarScrollBehavior = NavigationBarScrollBehavior.FIXED
        /**
         * Written only by style, so it holds the behaviour of the last style applied.
         */
        private set

    init {
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.toolbar_height)))
        // The toolbar places each slot by the gravity in that slot's Toolbar.LayoutParams.
        listOf(start, center, end).forEach { toolbar.addView(it) }
    }

    private fun slot(gravity: Int) = LinearLayout(context).apply {
        // Full toolbar height, so vertically centred content sits in the middle of the bar.
        layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, gravity)
        setGravity(Gravity.CENTER_VERTICAL)
    }

    /** Styles the bar for a page with [style] and [scrollBehavior]. */
    @Suppress("UNUSED_PARAMETER")
    fun applyStyle(config: OneConfig, style: NavigationBarStyle, scrollBehavior: NavigationBarScrollBehavior) =
        style(style, scrollBehavior)

    /** Styles the bar for an app screen with [style] and [scrollBehavior]. */
    @Suppress("UNUSED_PARAMETER")
    fun configure(s3Config: S3Config, style: NavigationBarStyle, scrollBehavior: NavigationBarScrollBehavior) =
        style(style, scrollBehavior)

    private fun style(style: NavigationBarStyle, scrollBehavior: NavigationBarScrollBehavior) {
        this.scrollBehavior = scrollBehavior
        val color = ContextCompat.getColor(context, R.color.pageBackground)
        // NONE hides the whole frame, toolbar and slots included, and below it the background is
        // cleared.
        visibility = if (style == NavigationBarStyle.NONE) GONE else VISIBLE
        background = when (style) {
            NavigationBarStyle.OPAQUE -> ColorDrawable(color)
            // An alpha of 0xB0 is 176 of 255, about 69 % opacity of the page background.
            NavigationBarStyle.TRANSLUCENT -> ColorDrawable(ColorUtils.setAlphaComponent(color, 0xB0))
            // Built from the page background with direction DOWN and transparent as the second
            // colour.
            NavigationBarStyle.GRADIENT -> GradientDrawables.create(GradientProperty(GradientDirection.DOWN, OneColor(color)), Color.TRANSPARENT)
            NavigationBarStyle.NONE -> null
        }
    }

    fun bindStart(item: NavigationBarItem?, bindingContext: BindingContext) = bind(start, item, bindingContext)

    fun bindCenter(item: NavigationBarItem?, bindingContext: BindingContext) = bind(center, item, bindingContext)

    fun bindEnd(item: NavigationBarItem?, bindingContext: BindingContext) = bind(end, item, bindingContext)

    /** Shows [item] as the screen's title. */
    fun setNavigationItem(item: NavigationBarItem, bindingContext: BindingContext) = bind(start, item, bindingContext)

    private fun bind(slot: LinearLayout, item: NavigationBarItem?, bindingContext: BindingContext) {
        // Clearing first means a null item leaves the slot empty, and binding again replaces the
        // old view instead of adding to it.
        slot.removeAllViews()
        item ?: return
        // TEXT uses the resolved value as the shown text; IMAGE uses it as the source passed to
        // ResourceLoader.
        val value = bindingContext.resolve(item.value)
        val view: View = when (item.type) {
            NavigationBarItem.NavigationBarItemType.TEXT -> TextView(context).apply {
                text = value
                setTextColor(Color.WHITE)
                textSize = 20f
            }
            NavigationBarItem.NavigationBarItemType.IMAGE -> ImageView(context).apply {
                adjustViewBounds = true
                ResourceLoader.loadImage(this, value)
            }
        }
        // Fixed 32 dp height with wrap width. With adjustViewBounds, an image takes its width from
        // that height and keeps its aspect ratio.
        slot.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, context.dpToPx(32)))
    }
}
