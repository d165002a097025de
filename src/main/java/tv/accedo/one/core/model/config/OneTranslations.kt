package tv.accedo.one.core.model.config

import binding.Bindable
import kotlinx.serialization.Serializable

@Serializable(with = OneTranslationsKSerializer::class)
data class OneTranslations(
    val translations: Map<String, Any> = emptyMap(),

    /**
     * Raw JSON strings keyed by namespace.
     */
    val jsonByNamespace: Map<String, String> = emptyMap(),
) : Bindable {
    /**
     * Top-level key under which the dictionary is looked up.
     */
    override val rootKey: String = "translations"

    /**
     * Computed once at construction; falls back to an empty map when the default namespace entry
     * is absent.
     */
    override val dictionary: Any = translations[DEFAULT_NAMESPACE] ?: emptyMap<String, Any>()

    companion object {
        const val DEFAULT_NAMESPACE = "translations"
    }
}
