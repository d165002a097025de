package tv.accedo.one.app.customview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.goalcast.goalcast.R

/**
 * A spinner shown while a screen loads; as an overlay it also dims and blocks what is under it.
 */
class LoadingSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Whether the spinner covers the screen (dimmed, taking the touches) rather than floating over it. */
    fun setShouldOverlay(overlay: Boolean) {
        background = if (overlay) ColorDrawable(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.pageBackground), 0xC0)) else null
        isClickable = overlay
    }
}
