package tv.accedo.one.app.playback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.config.repository.ConfigRepository
import app.config.repository.PlaybackItem
import app.plugins.PluginLoader
import app.userdata.User
import app.userdata.UserDataStore
import binding.GlobalContext
import playback.VideoPlayerViewModel
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.plugins.interfaces.VideoAds

/** The S3 config, the empty one until it is loaded. */
internal val ConfigRepository.s3Config: S3Config get() = getS3Config()

/** The signed-in user, or the signed-out one. */
internal fun UserDataStore.getUserData(): User = userData

/** Sets what [VideoPlayerFragment.onError] runs with an error's code and message. */
fun VideoPlayerFragment.setOnError(listener: (String, String) -> Unit) {
    onError = listener
}

/** Sets what [VideoPlayerFragment.onPlayerReady] runs with the player once it is in the view. */
fun VideoPlayerFragment.setOnPlayerReady(listener: (PluginLoader.PlayerBundle) -> Unit) {
    onPlayerReady = listener
}

/** Sets what [VideoPlayerFragment.onPlaybackReady] runs with the player and the item it is about to play. */
fun VideoPlayerFragment.setOnPlaybackReady(listener: (PluginLoader.PlayerBundle, PlaybackItem) -> Unit) {
    onPlaybackReady = listener
}

/** Sets what [VideoPlayerFragment.onPlaybackEnded] runs with the item that ended and the next one to play. */
fun VideoPlayerFragment.setOnPlaybackEnded(listener: (ContentItem?, ContentItem?) -> Unit) {
    onPlaybackEnded = listener
}

/** The steps of casting and their errors; as [CastViewModel.results]. */
val CastViewModel.castResults: LiveData<CastViewModel.CastResult> get() = results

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

/** This context with [item] bound as "item" (none when null). */
fun BindingContext.extend(item: ContentItem?): BindingContext = withItem(item)

/** This context with the player's values of [playerContext] merged over it. */
fun BindingContext.withPlayer(playerContext: BindingContext?): BindingContext =
    if (playerContext == null) this else merge(playerContext)

/** [template] rendered against this context. */
fun BindingContext.render(template: String): String = resolve(template)

/** Binds the action being taken (under "action") into the global context. */
fun GlobalContext.bindAction(action: BindingContext) = update(action)
