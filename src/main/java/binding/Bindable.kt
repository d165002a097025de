package binding

/**
 * A named set of values that a binding context resolves key paths against: [dictionary] is found
 * under [rootKey], and [get] reads one key of a value in it.
 */
interface Bindable {
    val rootKey: String
    val dictionary: Any

    fun get(obj: Any?, key: String): Any? = (obj as? Map<*, *>)?.get(key)
}

/**
 * A bindable whose dictionary is itself a map.
 */
interface MapBindable : Bindable

/**
 * Builds plain bindables.
 */
object Bindables {
    @JvmStatic
    fun create(rootKey: String, dictionary: Any?): Bindable = object : Bindable {
        override val rootKey = rootKey
        override val dictionary: Any = dictionary ?: emptyMap<String, Any?>()
    }
}
