package tv.accedo.one.app.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import binding.GlobalContext
import com.goalcast.goalcast.R
import tv.accedo.one.app.OneApplication

/**
 * The no-internet banner: shown while the device is offline and the banner is enabled. As an
 * overlay (before the app has started) it dims and blocks the whole screen; otherwise it is a bar
 * along the bottom.
 */
class NoInternetBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    // The message bar, styled as the app's other banners; this view shows and hides it.
    private val message = BannerView(context).apply { visibility = VISIBLE }
    private var online = true
    private var overlay = false
    private val networkObserver = Observer<Boolean> { available ->
        online = available != false
        update()
    }

    init {
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        visibility = GONE
    }

    /** Whether the banner covers the whole screen rather than a bar along its bottom. */
    fun setShouldShowOverlay(overlay: Boolean) {
        this.overlay = overlay
        update()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OneApplication.isNetworkAvailable.observeForever(networkObserver)
    }

    override fun onDetachedFromWindow() {
        OneApplication.isNetworkAvailable.removeObserver(networkObserver)
        super.onDetachedFromWindow()
    }

    private fun update() {
        val shown = isEnabled && !online
        visibility = if (shown) VISIBLE else GONE
        if (!shown) return
        message.text = GlobalContext.translate("error.networkConnection.title")
        setBackgroundColor(if (overlay) ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.pageBackground), 0xE0) else Color.TRANSPARENT)
        isClickable = overlay
        (message.layoutParams as LayoutParams).gravity = if (overlay) Gravity.CENTER else Gravity.BOTTOM
        message.requestLayout()
    }
}
