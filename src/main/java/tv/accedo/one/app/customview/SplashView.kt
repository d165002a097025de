package tv.accedo.one.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.goalcast.goalcast.R

/**
 * The splash laid over the app while it starts: the page background and a bar of the start-up's
 * progress. It is up until hidden; [show] puts it up for a time.
 */
class SplashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The start-up's progress, from 0 to 100.
     */
    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    private var onDismiss: (() -> Unit)? = null
    private val hideAction = Runnable { hide() }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.pageBackground))
        // Keeps touches from reaching the views beneath while it is up.
        isClickable = true
        addView(
            progressBar,
            LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.splash_progress_height), Gravity.BOTTOM)
        )
    }

    /**
     * Whether the start-up's progress is still under way while the splash is up.
     */
    val isProgressActive: Boolean
        get() = isShowing() && progressBar.progress < progressBar.max

    fun isShowing(): Boolean = visibility == VISIBLE

    /**
     * Runs [callback] each time the splash has gone.
     */
    fun setOnDismiss(callback: () -> Unit) {
        onDismiss = callback
    }

    /**
     * Puts the splash up and hides it again after [durationInMs].
     */
    fun show(durationInMs: Long) {
        removeCallbacks(hideAction)
        animate().cancel()
        alpha = 1f
        visibility = VISIBLE
        postDelayed(hideAction, durationInMs)
    }

    /**
     * Fades the splash out, then tells the dismiss callback. Nothing happens while it is hidden.
     */
    fun hide() {
        removeCallbacks(hideAction)
        if (!isShowing()) return
        animate().alpha(0f).setDuration(FADE_MS).withEndAction {
            visibility = GONE
            onDismiss?.invoke()
        }
    }

    private companion object {
        const val FADE_MS = 300L
    }
}
