package binding

import tv.accedo.one.core.databinding.BindingContext

/** Binding contexts that describe a screen for analytics. */
object ScreenContext {
    /** A context holding [dictionary] under [rootKey]. */
    fun of(rootKey: String, dictionary: Map<String, Any?>): BindingContext = create(rootKey, dictionary)
}
