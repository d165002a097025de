@file:JvmName("ContextBuilder")

package binding

import tv.accedo.one.core.databinding.BindingContext

/**
 * One binding element: [value] under [rootKey].
 */
fun entry(rootKey: String, value: Any?): Bindable = Bindables.create(rootKey, value)

/**
 * A binding context holding [elements], each under its root key.
 */
fun create(vararg elements: Bindable?): BindingContext = BindingContext(*elements)

/**
 * A binding context holding [dictionary] under [rootKey].
 */
fun create(rootKey: String, dictionary: Map<String, Any?>): BindingContext = create(entry(rootKey, dictionary))
