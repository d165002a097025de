package extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.config.ContentUtilsKt
import app.config.MenuIds
import app.config.deviceType
import app.config.primaryMenu
import app.config.resolveMenuList
import app.config.secondaryMenu
import logging.Logger
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.config.Menu
import tv.accedo.one.core.model.config.MenuItem
import tv.accedo.one.core.model.config.MenuList
import tv.accedo.one.core.model.config.OneMenu

/** The text appearance of this text class. */
val TextClass.styleRes: Int get() = ContentUtilsKt.textClassToStyleRes(this)

/** [dp] density-independent pixels in pixels, as a view's elevation takes them. */
fun Context.dpToPx(dp: Int): Float = dp * resources.displayMetrics.density

/** The menus of a device type ("tv", "tablet" or "mobile"). */
fun OneMenu.forDevice(deviceType: String): MenuList = resolveMenuList(this, deviceType)

/** The main menu of these menus. */
fun MenuList.findMenu(): Menu? = primaryMenu

/** The first item of this device's menus (primary, then secondary) that [matcher] accepts. */
fun OneMenu.findItem(context: Context, matcher: (MenuItem) -> Boolean): MenuItem? =
    forDevice(context.deviceType()).let { listOfNotNull(it.primaryMenu, it.secondaryMenu) }
        .flatMap { it.items }
        .firstOrNull(matcher)

/** The item of this device's menus that opens the internal view [tag] (such as "MORE"). */
fun OneMenu.findTaggedItem(context: Context, tag: String): MenuItem? =
    findItem(context) { (it.action as? OneActionNavigateInternal)?.parameters?.destination == tag }

/** The view id of the navigation item of this menu item id. */
fun String.getSelectedIdOf(): Int = MenuIds.toId(this)

/** The fragment manager inside this one: that of its primary navigation fragment, else of its first fragment. */
fun FragmentManager.innerFragmentManager(): FragmentManager? =
    (primaryNavigationFragment ?: fragments.firstOrNull())?.childFragmentManager

/** Opens [link] in the app that handles it (a store, a browser). */
fun Context.openLink(link: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Logger.w("No app opens $link")
    }
}

/** This text as the action a dialog's button reports. */
fun String.toActionTarget(): String = this
