/*
 * Serializable entitlement state whose fields fall back to false or empty when absent.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Entitlements(
    val subscriber: Boolean = false,
    val subscriptions: List<Subscription> = emptyList(),
    val canDownloadVideos: Boolean = false,
)
