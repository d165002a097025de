/*
 * Starts hidden. show sets the text and, unless the banner is persistent, posts a delayed hide on
 * the view itself. The fade choice made in show is kept in a field, so the delayed hide uses the
 * same style.
 */
package tv.accedo.one.app.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.goalcast.goalcast.R

/**
 * A message banner over the bottom of the screen, such as a download error.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Reads the field when it runs, so it uses the fade choice of the latest show call.
     */
    private val hideAction = Runnable { hide(animated) }
    private var animated = false

    init {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.banner_padding)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ContextCompat.getColor(context, R.color.bannerBackground))
        visibility = GONE
    }

    /**
     * Shows [message]; unless [persistent], it hides itself after [durationMs]. [animated] fades
     * it in and out.
     */
    fun show(message: String, persistent: Boolean, animated: Boolean, durationMs: Long) {
        // Cancels a hide pending from an earlier show, so the new message gets its full time. For
        // example, showing again 1 s into a 3 s banner keeps it up for 3 s more.
        removeCallbacks(hideAction)
        this.animated = animated
        text = message
        visibility = VISIBLE
        // Starting at alpha 0 lets the fade run from invisible. Without animation it is opaque at
        // once, which also undoes a half-done fade-out.
        alpha = if (animated) 0f else 1f
        if (animated) animate().alpha(1f).setDuration(FADE_MS).start()
        if (!persistent) postDelayed(hideAction, durationMs)
    }

    private fun hide(animated: Boolean) {
        if (animated) {
            // GONE is set only after the 250 ms fade ends.
            animate().alpha(0f).setDuration(FADE_MS).withEndAction { visibility = GONE }.start()
        } else {
            visibility = GONE
        }
    }

    private companion object {
        const val FADE_MS = 250L
    }
}
