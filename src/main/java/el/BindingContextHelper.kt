package el

import binding.Bindable
import binding.Bindables
import tv.accedo.one.core.databinding.BindingContext

/**
 * Builds the contexts and values a screen binds its views with.
 */
object BindingContextHelper {
    /** An empty context. */
    fun create(): BindingContext = BindingContext()

    /** [value] under [rootKey]. */
    fun value(rootKey: String, value: Any?): Bindable = Bindables.create(rootKey, value)
}

/** A context holding [value] under [rootKey]. */
fun named(rootKey: String, value: Any?): BindingContext = BindingContext(Bindables.create(rootKey, value))

/** One context holding the values of [contexts], later ones merged over earlier ones. */
fun combine(vararg contexts: BindingContext): BindingContext =
    contexts.fold(BindingContext()) { combined, context -> combined.merge(context) }
