package app.config

import android.view.View
import androidx.fragment.app.FragmentManager
import java.util.concurrent.ConcurrentHashMap
import tv.accedo.one.core.model.config.Menu
import tv.accedo.one.core.model.config.MenuList
import tv.accedo.one.core.model.config.OneMenu

/**
 * The view ids of menu items: one stable id per menu item id for the life of the process.
 */
object MenuIds {
    private val ids = ConcurrentHashMap<String, Int>()

    fun toId(menuItemId: String): Int = ids.getOrPut(menuItemId) { View.generateViewId() }
}

/**
 * The menus for a device type ("tv", "tablet" or "mobile"); a tablet without menus of its own uses
 * the mobile ones.
 */
fun resolveMenuList(menu: OneMenu, deviceType: String): MenuList = when (deviceType) {
    "tv" -> menu.tv
    "tablet" -> menu.tablet.takeIf { it.menus.isNotEmpty() } ?: menu.mobile
    else -> menu.mobile
}

/**
 * The main menu: the one named "primary", else the first.
 */
val MenuList.primaryMenu: Menu?
    get() = menus.find { it.id == "primary" } ?: menus.firstOrNull()

/**
 * The second menu: the one named "secondary", else the one after the primary.
 */
val MenuList.secondaryMenu: Menu?
    get() = menus.find { it.id == "secondary" } ?: menus.getOrNull(1)

/**
 * Pops every fragment off the back stack, back to the root.
 */
fun FragmentManager.popToRoot() {
    if (backStackEntryCount > 0) {
        popBackStack(getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
