/*
 * Describes app configuration for kotlinx serialization; each field has a default, so input
 * lacking any key still decodes.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OneConfig(
    val featureConfig: FeatureConfig = FeatureConfig(),
    val theme: Theme = Theme(),
    val pages: Map<String, String> = emptyMap()
) {
    companion object {
        const val PAGE_HOME = "HOME"
        const val PAGE_SEARCH = "SEARCH"
        const val PAGE_WATCH_HISTORY = "WATCH_HISTORY"
        const val PAGE_FAVORITES = "FAVORITES"
    }
}
