package multiview

import android.content.Context
import com.google.android.material.tabs.TabLayout

/**
 * The tab bar of a multi-view: one tab per view, scrolling sideways when they don't fit.
 */
class MultiViewTabLayout(context: Context) : TabLayout(context) {
    init {
        isFocusable = false
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }
}
