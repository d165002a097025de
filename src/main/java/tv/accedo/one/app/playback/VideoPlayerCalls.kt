package tv.accedo.one.app.playback

import androidx.lifecycle.LifecycleOwner
import app.config.repository.ConfigRepository
import app.userdata.User
import app.userdata.UserDataStore
import playback.VideoPlayerViewModel
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.plugins.interfaces.VideoAds

/** The S3 config, the empty one until it is loaded. */
internal val ConfigRepository.s3Config: S3Config get() = getS3Config()

/** The signed-in user, or the signed-out one. */
internal fun UserDataStore.getUserData(): User = userData

/** Plays the item [contentId] of [contentType]; as setVideo(id, type, searchParams). */
fun VideoPlayerViewModel.setVideo(contentId: String, contentType: String, searchParams: ItemSearchParams?) =
    setVideo(contentId, contentType, searchParams)

/** A watch-history tracker of [viewModel]'s item, reporting while [viewLifecycleOwner] is started. */
fun WatchHistoryTracker(
    configRepository: ConfigRepository,
    viewLifecycleOwner: LifecycleOwner,
    viewModel: VideoPlayerViewModel,
    playbackProgress: PlaybackProgress
) = tv.accedo.one.app.playback.features.WatchHistoryTracker(configRepository, viewLifecycleOwner, viewModel, playbackProgress)

/** The Android TV Watch Next entry of [viewModel]'s item, updated while [viewLifecycleOwner] is started. */
fun WatchNext(
    configRepository: ConfigRepository,
    viewLifecycleOwner: LifecycleOwner,
    viewModel: VideoPlayerViewModel,
    playbackProgress: PlaybackProgress
) = tv.accedo.one.app.playback.features.WatchNext(configRepository, viewLifecycleOwner, viewModel, playbackProgress)

/** This metadata with the stream's ad id and cue points. */
fun VideoAds.MediaMetadata.copy(adId: String = this.adId, cuePoints: List<Long> = this.cuePoints): VideoAds.MediaMetadata =
    copy(videoId, videoTitle, adId, duration, rating, genres, cuePoints, progress, contentItem, advertisements)

/** This context with the player's values of [playerContext] merged over it. */
fun BindingContext.withPlayer(playerContext: BindingContext?): BindingContext =
    if (playerContext == null) this else merge(playerContext)
