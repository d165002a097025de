package layout

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import app.config.dpToPx
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.PropertiesKt
import tv.accedo.one.core.model.components.RelativeSize
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum

/**
 * Sizes and layout parameters of component views: per-size values are read for this screen's size class.
 */
object ComponentLayout {
    /** This screen's size class, by its width in dp. */
    fun screenSize(context: Context): SizeEnum {
        val widthDp = context.resources.configuration.screenWidthDp
        return when {
            widthDp < 480 -> SizeEnum.xs
            widthDp < 600 -> SizeEnum.sm
            widthDp < 840 -> SizeEnum.md
            widthDp < 1024 -> SizeEnum.lg
            widthDp < 1440 -> SizeEnum.xl
            else -> SizeEnum.xxl
        }
    }

    /** The value in [values] for this screen's size class (the closest size given), or [default]. */
    fun <T> resolveDimension(context: Context, values: HashMap<SizeEnum, T>, default: T): T =
        PropertiesKt.closestValue(values, screenSize(context)) ?: default

    /** Layout parameters for [relativeSizes], [margins] (dp per size) and [weight] in a linear parent. */
    fun layoutParamsFor(context: Context, relativeSizes: RelativeSizes, margins: Margins, weight: Float): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(dimension(relativeSizes.width), dimension(relativeSizes.height), weight).apply {
            setMargins(
                context.dpToPx(resolveDimension(context, margins.left, 0)),
                context.dpToPx(resolveDimension(context, margins.top, 0)),
                context.dpToPx(resolveDimension(context, margins.right, 0)),
                context.dpToPx(resolveDimension(context, margins.bottom, 0))
            )
        }

    private fun dimension(size: RelativeSize) =
        if (size == RelativeSize.FILL_CONTAINER) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
}
