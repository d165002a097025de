package app.config

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import layout.ComponentLayout
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.config.MenuItem
import tv.accedo.one.core.model.config.OneMenu

/**
 * The screen's size class (a SizeEnum name, xs..xxl): the key of per-size maps such as a page's templates.
 */
fun Context.screenSizeClass(): String = ComponentLayout.screenSize(this).name

/**
 * The drawable named [name] among the app's resources, or null when there is none.
 */
fun Context.drawableOf(name: String): Drawable? = loadDrawable(name)

/**
 * The colour [id] among the app's resources, for this view.
 */
fun View.colorOf(id: Int): Int = ContextCompat.getColor(context, id)

/**
 * Sets this view's top padding to [px], keeping the other sides.
 */
fun View.setTopPadding(px: Int) = setPadding(paddingLeft, px, paddingRight, paddingBottom)

/**
 * Whether this is a TV (see isTv); no context is none.
 */
val Context?.isTelevision: Boolean get() = this?.isTv() == true

/**
 * The menu item of this device's menus that opens page [pageId], or null when it is no top-level page.
 */
fun findPage(menu: OneMenu, context: Context, pageId: String): MenuItem? =
    resolveMenuList(menu, context.deviceType()).menus.flatMap { it.items }
        .firstOrNull { (it.action as? OneActionNavigatePage)?.parameters?.pageId == pageId }

/**
 * This view or the first of its descendants (depth first) that [predicate] accepts, or null.
 */
fun View.findFirst(predicate: (View) -> Boolean): View? {
    if (predicate(this)) return this
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).findFirst(predicate)?.let { return it }
    }
    return null
}
