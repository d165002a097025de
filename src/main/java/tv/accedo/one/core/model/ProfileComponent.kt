/*
 * Holds a user's profile record decoded with kotlinx.serialization, mapping JSON keys such as
 * "_meta" to Kotlin names and defaulting absent fields. Entitlements are resolved once, on first
 * read: a decoded entitlements object wins; otherwise one is built from the raw subscriber flag
 * and subscriptions.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileComponent(
    val userId: String,
    val profile: Profile = Profile(),

    @SerialName("_meta") val metadata: Metadata = Metadata(),

    @SerialName("entitlements")
    private val _entitlements: Entitlements? = null,

    @SerialName("subscriber")
    private val _subscriber: Boolean = false,

    @SerialName("subscriptions")
    private val _subscriptions: List<Subscription> = emptyList()
) {
    // Falls back to entitlements built from the subscriber flag and subscriptions
    val entitlements: Entitlements by lazy {
        // When entitlements is present, the subscriber flag and subscriptions are ignored here.
        _entitlements ?: Entitlements(
            _subscriber,
            _subscriptions,
            false
        )
    }

    @Serializable
    data class Metadata(
        val errors: Errors? = null
    ) {
        @Serializable
        data class Errors(val entitlements: EntitlementsError? = null) {
            /**
             * A missing status decodes as 0 and a missing message as empty.
             */
            @Serializable
            data class EntitlementsError(val status: Int = 0, val message: String = "")
        }
    }
}
