package binding

import tv.accedo.one.core.databinding.BindingContext

/**
 * Builds the elements put into binding contexts.
 */
object BindingEntries {
    /** [value] under [rootKey]. */
    fun entry(rootKey: String, value: Any?): Bindable = Bindables.create(rootKey, value)
}

/**
 * The global binding context (the app, platform, user and last action values every template reads).
 */
class GlobalBindingContext private constructor() {
    companion object {
        val instance: BindingContext get() = GlobalContext
    }
}

/**
 * Writes values into the global binding context for every screen to read.
 */
class SharedBindingContext private constructor() {
    /** Merges [element] into the global binding context. */
    fun put(element: Bindable) = GlobalContext.post(element)

    companion object {
        val instance = SharedBindingContext()
    }
}
