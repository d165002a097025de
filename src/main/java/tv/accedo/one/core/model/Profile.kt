package tv.accedo.one.core.model

import kotlinx.serialization.Serializable
import app.config.AnySerializer

@Serializable
data class Profile(
    val attributes: Map<String, @Serializable(with = AnySerializer::class) Any> = emptyMap()
) {
    // Value of the first attribute whose key matches "email", ignoring case
    val email: String? by lazy {
        // Computed once on first read. Non-string values become their toString text, and null
        // means no key matched.
        attributes.keys.find { key -> key.equals("email", ignoreCase = true) }?.let { key ->
            attributes[key].toString()
        }
    }
}
