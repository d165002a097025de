package binding

/**
 * Builds the elements that are posted to the global binding context.
 */
object EventData {
    @JvmStatic
    fun of(rootKey: String, value: Any?): Bindable = entry(rootKey, value)
}
