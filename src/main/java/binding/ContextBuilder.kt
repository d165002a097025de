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

fun bindingData(rootKey: String, value: Any?): Bindable = entry(rootKey, value)

fun bindingContext(vararg elements: Bindable?): BindingContext = create(*elements)

fun dataEntry(rootKey: String, value: Any?): Bindable = entry(rootKey, value)

fun dataOf(vararg elements: Bindable?): BindingContext = create(*elements)

/**
 * A binding context holding [values] under [rootKey].
 */
fun bindingDataOf(rootKey: String, values: Map<String, Any?>): BindingContext = create(rootKey, values)
