package routing

import android.app.Activity
import android.view.View
import tv.accedo.one.app.navigation.views.OneTopNavigationView
import tv.accedo.one.core.model.config.TvMenu

/**
 * Keeps the TV/tablet top navigation bar of [activity]: whether the user is in it (it holds the
 * focus) and leaving it for the content below.
 */
class TopNavigationHelper(private val activity: Activity, val menu: TvMenu) {
    /** The bar; null on screens without one. */
    var topNavigation: OneTopNavigationView? = null

    /** Whether the bar holds the focus. */
    val isOpen: Boolean
        get() = topNavigation?.hasFocus() == true

    /** Moves the focus from the bar to the content below it. */
    fun close() {
        val bar = topNavigation ?: return
        val next = bar.focusSearch(bar.findFocus(), View.FOCUS_DOWN) ?: activity.findViewById(com.goalcast.goalcast.R.id.nav_host_container)
        next?.requestFocus()
    }
}
