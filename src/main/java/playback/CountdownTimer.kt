package playback

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import binding.GlobalContext
import tv.accedo.one.core.model.content.ContentItem

/**
 * Counts down whole seconds in [textView], written through the translation [key] with the seconds left as
 * its count, and hands the item to [onFinished] at zero.
 */
class CountdownTimer(private val textView: TextView, private val key: String) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = 0
    private var item: ContentItem? = null
    private val tick = object : Runnable {
        override fun run() {
            show()
            if (remaining <= 0) {
                finish()
            } else {
                remaining--
                handler.postDelayed(this, 1_000)
            }
        }
    }

    /** Called once with the item when the countdown reaches zero. */
    var onFinished: ((ContentItem) -> Unit)? = null

    /**
     * Starts counting down from [seconds] for [item], replacing any earlier count.
     */
    fun start(seconds: Int, item: ContentItem) {
        handler.removeCallbacks(tick)
        this.item = item
        remaining = seconds
        textView.visibility = TextView.VISIBLE
        tick.run()
    }

    /** Stops the count where it is. */
    fun pause() = handler.removeCallbacks(tick)

    /** Goes on counting after [pause]; does nothing once finished or cancelled. */
    fun resume() {
        if (item == null) return
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1_000)
    }

    /** Stops the count for good and hides it. */
    fun cancel() {
        handler.removeCallbacks(tick)
        item = null
        textView.visibility = TextView.GONE
    }

    private fun show() {
        textView.text = GlobalContext.translate(key, key, remaining)
    }

    private fun finish() {
        val finished = item ?: return
        item = null
        onFinished?.invoke(finished)
    }
}
