package drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import tv.accedo.one.core.model.components.Gradient
import tv.accedo.one.core.model.components.GradientDirection

/**
 * Builds gradient drawables from the components' gradients.
 */
object GradientDrawables {
    /**
     * A linear gradient from [gradient]'s colour (#AARRGGBB, as OneColor(Int) writes it) to [endColor]
     * in its direction: UP starts at the bottom and fades towards the top.
     */
    fun create(gradient: Gradient, endColor: Int): GradientDrawable {
        val orientation = when (gradient.direction) {
            GradientDirection.UP -> GradientDrawable.Orientation.BOTTOM_TOP
            GradientDirection.DOWN -> GradientDrawable.Orientation.TOP_BOTTOM
            GradientDirection.LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
            GradientDirection.RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
        }
        return GradientDrawable(orientation, intArrayOf(Color.parseColor(gradient.oneColor.colorValue), endColor))
    }
}
