/*
 * Holds app status for serialization; absent fields decode as ACTIVE with the maintenance message
 * key.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class AppState(
    val status: Status = Status.ACTIVE,
    val keyStatusMessage: String = "app.maintenance.message"
) {

    enum class Status {
        ACTIVE, MAINTENANCE
    }
}
