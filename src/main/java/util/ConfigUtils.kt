/*
 * Answers, for a given S3 config, whether each app feature is on by passing the config straight to
 * the matching FeatureFlags check. Nothing is stored, so the calls can be made in any order and as
 * often as needed.
 */
package util

import android.content.Context
import app.config.FeatureFlags
import tv.accedo.one.core.model.config.S3Config

/**
 * Whether the S3 config turns the app's features on.
 */
object ConfigUtils {
    fun isCastEnabled(s3Config: S3Config) = FeatureFlags.hasCast(s3Config)

    fun isPlayerEnabled(s3Config: S3Config) = FeatureFlags.hasVideoPlayer(s3Config)

    fun isIapEnabled(s3Config: S3Config) = FeatureFlags.hasIap(s3Config)

    fun isSearchEnabled(s3Config: S3Config) = FeatureFlags.hasSearch(s3Config)

    /**
     * This is the only check that also needs a Context, which is passed on to the offline check
     * together with the config.
     */
    fun isDownloadsEnabled(s3Config: S3Config, context: Context) = FeatureFlags.isOfflineAvailable(s3Config, context)

    fun isProgramListEnabled(s3Config: S3Config) = FeatureFlags.hasProgramListSchedule(s3Config)

    fun isWatchHistoryEnabled(s3Config: S3Config) = FeatureFlags.hasWatchHistory(s3Config)

    fun isFavoritesEnabled(s3Config: S3Config) = FeatureFlags.hasFavorites(s3Config)
}
