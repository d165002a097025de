/*
 * Serializable offline settings, disabled by default, whose nested Properties carry display
 * template strings; any field missing from input takes the default shown.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OfflineConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    /**
     * durationFormat uses the hours-and-minutes pattern when item.video.duration is at least 3600,
     * otherwise minutes only.
     */
    @Serializable
    data class Properties(
        val itemImage: String = "",
        val expirationFormat: String = "{{ download.expiresAtEpoch | date: '%m/%d'}}",
        val durationFormat: String = "{% if item.video.duration >= 3600 %}{{item.video.duration | dateUTC: '%kh %Mmin'}}{% else %}{{item.video.duration | dateUTC: '%Mmin'}}{% endif %}"
    )
}
