package drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import tv.accedo.one.core.model.components.GradientDirection

/**
 * Gradients that shade images and groups: a colour fading out in a direction.
 */
object GradientDrawables {
    /** [color] at the edge the gradient starts from, fading out towards [direction]. */
    fun create(direction: GradientDirection, color: Int): GradientDrawable {
        val orientation = when (direction) {
            GradientDirection.UP -> GradientDrawable.Orientation.BOTTOM_TOP
            GradientDirection.DOWN -> GradientDrawable.Orientation.TOP_BOTTOM
            GradientDirection.LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
            GradientDirection.RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
        }
        return GradientDrawable(orientation, intArrayOf(color, Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))))
    }
}
