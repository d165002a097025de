package navigation

import components.ComponentViewFactory
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.databinding.BindingContext

/**
 * The action listener of a navigation bar's button items: a click selects the item (the bar's
 * click listener replaces the button's), so the listener has nothing to run.
 */
object NavigationItemActions : ComponentViewFactory.ActionListener {
    override fun onAction(action: OneAction, bindingContext: BindingContext) = Unit
}
