package binding

/**
 * One binding element: [value] under [rootKey].
 */
fun bindableOf(rootKey: String, value: Any?): Bindable = Bindables.create(rootKey, value)
