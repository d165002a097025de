package drawables

import android.annotation.SuppressLint
import android.content.Context

/**
 * Drawables of the app named by the backend's config (menu icons).
 */
object DrawableLoader {
    /** The id of the app's drawable named [name], or of a transparent one when there is none. */
    @SuppressLint("DiscouragedApi")
    fun drawableRes(context: Context, name: String): Int =
        (if (name.isBlank()) 0 else context.resources.getIdentifier(name, "drawable", context.packageName))
            .takeIf { it != 0 } ?: android.R.color.transparent
}
