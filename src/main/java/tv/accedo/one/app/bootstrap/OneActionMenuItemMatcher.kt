/*
 * Predicate for menu lookups: a menu item matches when its action equals the given action
 * according to equals().
 */
package tv.accedo.one.app.bootstrap

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.config.MenuItem

class OneActionMenuItemMatcher(private val action: OneAction) : (MenuItem) -> Boolean {
    override fun invoke(menuItem: MenuItem): Boolean {
        return menuItem.action == action
    }
}
