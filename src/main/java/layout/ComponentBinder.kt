package layout

import android.view.View
import binding.ConditionEvaluator
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.OneComponent

/**
 * Applies what every component view shares: its visibility condition, evaluated on [bind] and applied to
 * [view] on [onBound].
 */
class ComponentBinder(private val view: View, private val component: OneComponent) {
    private var visible = true

    /** The context the view was last bound with. */
    var bindingContext: BindingContext? = null
        private set

    fun bind(context: BindingContext) {
        bindingContext = context
        visible = component.visibility?.let { ConditionEvaluator.evaluate(it, context) } ?: true
    }

    fun onBound() {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
