/*
 * Turns a video player's live state into a binding context with three entries: player metrics, the
 * active ad provider and the raw playback info. When there is no player, the context has no
 * entries.
 */
@file:JvmName("PlaybackBindings")

package app.config

import android.content.Context
import android.media.AudioManager
import binding.create
import binding.entry
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.config.VideoAdsConfig
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

/**
 * Builds the binding context exposing the state of the [player] and its ad provider.
 *
 * @return an empty BindingContext when there is no [player]
 */
@Suppress("MagicNumber")
public fun buildPlayerContext(
    player: VideoPlayer?,
    s3Config: S3Config
): BindingContext {
    return if (player != null) {
        // The audio service is looked up through the player view's context, so the volume reflects
        // the device's music stream rather than anything inside the player.
        val audioManager = player.view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Gives the volume as a percentage of the stream maximum. For example, volume 7 of a
        // maximum 15 gives 46.67, which the map truncates to 46.
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100

        // Frame rate and both bitrates are stored as strings, and any exception from them becomes
        // "0". Position and duration are divided by 1000. hasAds is true if playback info lists
        // ads, the player has built-in ads, or any video-ad config is enabled. The provider is the
        // key of the first enabled config, then the name of the first built-in ad, and otherwise
        // null.
        create(
            entry(
                "player",
                mapOf(
                    "width" to player.size.width,
                    "height" to player.size.height,
                    "frameRate" to try { player.frameRate.toString() } catch (e: Exception) { "0" },
                    "bitrate" to try { player.bitrate.toString() } catch (e: Exception) { "0" },
                    "averageBitrate" to try { player.averageBitrate.toString() } catch (e: Exception) { "0" },
                    "position" to (player.currentPosition / 1000),
                    "quality" to (player.videoStream?.resolution?.name ?: ""),
                    "vendorName" to player.name,
                    "vendorVersion" to player.version,
                    "volume" to volume.toInt(),
                    "streamUrl" to (player.videoStream?.url ?: ""),
                    "duration" to (player.duration / 1000),
                    "hasAds" to (
                        player.playbackInfo?.advertisements?.isNotEmpty() == true ||
                            player.builtInVideoAds.isNotEmpty() ||
                            s3Config.features.videoAds.any(VideoAdsConfig::enabled)
                        )
                )
            ),
            entry(
                "ad",
                mapOf(
                    "provider" to (
                        s3Config.features.videoAds.find(VideoAdsConfig::enabled)?.key
                            ?: player.builtInVideoAds.firstOrNull()?.name
                        )
                )
            ),
            entry(
                "playbackInfo",
                player.playbackInfo
            )
        )
    } else {
        create()
    }
}
