package tv.accedo.one.core.model.content

import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
data class DownloadDescriptor(
    val validity: Validity = Validity(),
    val downloadInfo: PlaybackDescriptor.PlaybackInfo = PlaybackDescriptor.PlaybackInfo(),
    val markers: PlaybackDescriptor.Markers = PlaybackDescriptor.Markers(),
    val events: Events = Events(),
) {
    /**
     * When fields are missing from the payload, decoding falls back to an empty expiresAt and the
     * largest epoch value.
     */
    @Serializable
    data class Validity(
        val expiresAt: String = "",
        val expiresAtEpoch: Long = Long.MAX_VALUE
    ) {
        // Expiry in milliseconds, derived from the epoch seconds; the largest epoch stays the
        // largest timestamp instead of overflowing
        val expiresAtTimestamp by lazy {
            TimeUnit.SECONDS.toMillis(expiresAtEpoch)
        }
    }
}
