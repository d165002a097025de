package styling

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.goalcast.goalcast.R
import tv.accedo.one.core.model.config.MenuConfig
import tv.accedo.one.core.model.config.TvMenu

/** The background of a navigation bar: opaque, or fading from opaque at the top to clear. */
fun Context.backgroundFor(style: TvMenu.MenuStyle): Drawable {
    val color = ContextCompat.getColor(this, R.color.navigationBackground)
    return when (style) {
        TvMenu.MenuStyle.OPAQUE -> ColorDrawable(color)
        TvMenu.MenuStyle.GRADIENT -> GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color and 0x00FFFFFF))
    }
}

/**
 * The background of a navigation item: behind a focused, checked or selected item a filled box,
 * or a line under it, in the focus colour; nothing otherwise.
 */
fun Context.focusBackgroundFor(style: MenuConfig.FocusStyle): Drawable {
    val color = ContextCompat.getColor(this, R.color.navigationFocus)
    val radius = resources.getDimension(R.dimen.navigation_focus_radius)
    val thickness = resources.getDimension(R.dimen.navigation_focus_line)
    fun marked(): Drawable = when (style) {
        MenuConfig.FocusStyle.BOX -> GradientDrawable().apply {
            cornerRadius = radius
            setColor(color)
        }
        MenuConfig.FocusStyle.LINE -> UnderlineDrawable(color, thickness)
    }
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_focused), marked())
        addState(intArrayOf(android.R.attr.state_checked), marked())
        addState(intArrayOf(android.R.attr.state_selected), marked())
        addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
    }
}

/** The text colours of navigation items: dark on a focus box, light when checked or selected, muted otherwise. */
fun Context.textColorFor(style: MenuConfig.FocusStyle): ColorStateList {
    val marked = ContextCompat.getColor(this, R.color.navigationSelectedForeground)
    val focused = if (style == MenuConfig.FocusStyle.BOX) ContextCompat.getColor(this, R.color.navigationFocusForeground) else marked
    return ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ),
        intArrayOf(focused, marked, marked, ContextCompat.getColor(this, R.color.navigationForeground))
    )
}

/** Gives this text view the text appearance [styleRes]. */
fun TextView.applyStyle(styleRes: Int) = TextViewCompat.setTextAppearance(this, styleRes)

/** Whether [ancestor] is this view or one of its parents. */
fun View.isDescendantOf(ancestor: View): Boolean {
    var view: Any? = this
    while (view is View) {
        if (view === ancestor) return true
        view = view.parent
    }
    return false
}

/** A line of [thickness] pixels along the bottom of its bounds. */
private class UnderlineDrawable(color: Int, private val thickness: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds.left.toFloat(), bounds.bottom - thickness, bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
