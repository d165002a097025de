/*
 * Describes the app's feature settings as one list of entries per feature, decoded by
 * kotlinx.serialization. Some features have their own config types, while several others share
 * GenericFeatureConfig.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty list, so a feature key missing from the input decodes as an
 * empty list instead of failing deserialization. An empty list therefore means no entries were
 * given for that feature.
 */
@Serializable
data class Features(
    val accounts: List<Account> = emptyList(),
    val analytics: List<AnalyticsConfig> = emptyList(),
    val forceUpdate: List<ForceUpdate> = emptyList(),
    val protection: List<GenericFeatureConfig> = emptyList(),
    val watchHistory: List<WatchHistory> = emptyList(),
    val favorites: List<GenericFeatureConfig> = emptyList(),
    val iap: List<GenericFeatureConfig> = emptyList(),
    val search: List<Search> = emptyList(),
    val schedule: List<Schedule> = emptyList(),
    val videoAds: List<VideoAdsConfig> = emptyList(),
    val videoAdsExtensions: List<GenericFeatureConfig> = emptyList(),
    val videoPlayer: List<VideoPlayerConfig> = emptyList(),
    val videoPlayerControlsView: List<GenericFeatureConfig> = emptyList(),
    val pushNotification: List<GenericFeatureConfig> = emptyList(),
    val consentManagement: List<GenericFeatureConfig> = emptyList(),
    val voiceCommand: List<GenericFeatureConfig> = emptyList(),
    val cast: List<Cast> = emptyList(),
    val watchNext: List<WatchNext> = emptyList(),
    val upNext: List<UpNext> = emptyList(),
    val bingeWatch: List<BingeWatch> = emptyList(),
    val offline: List<OfflineConfig> = emptyList(),
)
