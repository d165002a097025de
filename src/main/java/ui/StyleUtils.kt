package ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import app.config.dpToPx
import com.goalcast.goalcast.R
import tv.accedo.one.core.model.config.MenuConfig

/**
 * The app's look for tabs and focus, from its theme colours.
 */
object StyleUtils {
    /** The background of a tab bar: the page's colour. */
    fun tabBarBackground(context: Context): Drawable = ColorDrawable(ContextCompat.getColor(context, R.color.pageBackground))

    /** Tab text: the heading colour when selected or focused, the paragraph colour otherwise. */
    fun tabTextColor(context: Context): ColorStateList {
        val selected = Color.WHITE
        val normal = ContextCompat.getColor(context, R.color.pageParagraphForeground)
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_focused), intArrayOf()),
            intArrayOf(selected, selected, normal)
        )
    }

    /**
     * What a focused item shows: a box around it ([MenuConfig.FocusStyle.BOX]) or a line under it, inset by [paddings].
     */
    fun focusBackground(context: Context, focusStyle: MenuConfig.FocusStyle, paddings: Rect): Drawable {
        val accent = ContextCompat.getColor(context, R.color.buttonPrimaryBackground)
        val focused: Drawable = if (focusStyle == MenuConfig.FocusStyle.BOX) {
            GradientDrawable().apply {
                setStroke(context.dpToPx(2), accent)
                cornerRadius = context.dpToPx(4).toFloat()
            }
        } else {
            LayerDrawable(arrayOf(ColorDrawable(accent))).apply {
                setLayerInset(0, paddings.left, 0, paddings.right, 0)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    setLayerGravity(0, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
                    setLayerHeight(0, context.dpToPx(3))
                }
            }
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), focused)
            addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
        }
    }
}
