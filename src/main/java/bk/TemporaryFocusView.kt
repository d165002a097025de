package bk

import android.content.Context
import android.view.View

/**
 * An invisible focusable view that holds the focus on TV while a page has nothing focusable; a
 * temporary one removes itself once the focus moves on.
 */
class TemporaryFocusView(context: Context) : View(context) {
    /** Whether this view leaves its parent when it loses the focus. */
    var isTemporary = false

    init {
        id = generateViewId()
        isFocusable = true
        isFocusableInTouchMode = false
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (!gainFocus && isTemporary) post { (parent as? android.view.ViewGroup)?.removeView(this) }
    }
}
