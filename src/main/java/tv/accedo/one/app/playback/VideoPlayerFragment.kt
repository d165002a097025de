/*
 * Hosts a plugin-provided video player for one content item and ends playback exactly once.
 * onViewCreated builds the player bundle, stacks its views, checks that cellular playback is
 * allowed, then observes the view model: a playback item runs play(), a list of next items runs
 * setupPlayNext(), and errors run handleError(). Binge watching and up next share one
 * PlaybackProgress and both lead to playNextItem(), while watch history and watch next share
 * another with a configured interval. Back press, the ended player state, child fragment attach
 * and view destruction all route through dispatchPlaybackEnded(), which flushes analytics, clears
 * media and invokes onPlaybackEnded. The host sets the four callback properties and forwards key
 * events through dispatchKeyEvent().
 */
package tv.accedo.one.app.playback

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import okhttp3.OkHttpClient

import consent.ConsentManagementFactory

import dagger.android.support.DaggerFragment

import com.goalcast.goalcast.databinding.FragmentVideoPlayerBinding

import app.userdata.UserSettings

import app.config.buildPlayerContext
import app.config.isTvDevice

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

import logging.Logger

import app.plugins.PluginLoader

import app.config.repository.ConfigRepository
import app.config.repository.PlaybackItem

import tv.accedo.one.app.playback.features.BingeWatching
import tv.accedo.one.app.playback.features.KeyPressNotifier
import tv.accedo.one.app.playback.features.PauseScreenAds
import tv.accedo.one.app.playback.features.PlaybackFlow
import tv.accedo.one.app.playback.features.StillWatching
import tv.accedo.one.app.playback.features.UpNext
import tv.accedo.one.app.playback.features.WatchHistoryTracker
import tv.accedo.one.app.playback.features.WatchNext
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.model.content.AdvertisementGoogleImaDai
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import app.remote.ApiResult
import ui.addBackPressedCallback
import ui.showErrorForResource
import ui.showMessageDialog
import playback.PlaybackParams
import playback.VideoPlayerViewModel
import playback.buildMediaMetadata
import playback.hasPlayNextItems
import playback.hasUpNextItems
import playback.isPlayingSameItem
import playback.resolveStartTime
import playback.toContentItem
import playback.toMillis
import binding.GlobalContext
import binding.create
import fragments.PlaybackChildFragment

import javax.inject.Provider

/**
 * Registers itself as the player's event listener, so state changes, errors and expired DRM
 * sessions come back into this class; Dagger fills the lateinit fields before onViewCreated reads
 * them.
 */
class VideoPlayerFragment : DaggerFragment(), VideoPlayer.PlayerEventListener {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var provider: Provider<VideoPlayerViewModel>

    @Inject
    lateinit var consentManagementFactory: ConsentManagementFactory
    /**
     * The use site reads this with safe calls, so a null result passes a null consent state to the
     * player factory.
     */
    private val consentManagement by lazy { consentManagementFactory.create() }

    /**
     * The factory ignores modelClass and returns a new provider instance; the unchecked cast holds
     * because this delegate only ever requests VideoPlayerViewModel.
     */
    private val viewModel: VideoPlayerViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
        }
    }
    /**
     * Supplies contentId, contentType and searchParams to setVideo in onViewCreated.
     */
    private val args by navArgs<PlaybackParams>()

    @Inject
    lateinit var pluginFactory: PluginLoader

    @Inject
    lateinit var preferencesDataStore: UserSettings

    @Inject
    lateinit var configRepository: ConfigRepository
    /**
     * Read once and only used for createPlayerBundle; every other config read in this class calls
     * getS3Config() again.
     */
    private val features by lazy { configRepository.getS3Config().features }

    @Inject
    lateinit var analytics: OneAnalytics

    /**
     * Set in onCreateView; all view work goes through binding?.playerContainer, so it is skipped
     * when this is null.
     */
    private var binding: FragmentVideoPlayerBinding? = null

    /** Listen for events associated with TV remote key-presses. */
    private var keyEventVisualiser: KeyPressNotifier? = null

    /**
     * The feature helpers below are created only in onViewCreated, and stay null when no player
     * exists or cellular playback is refused, so every safe call on them then does nothing.
     */
    private var playbackFlow: PlaybackFlow? = null
    private var watchHistory: WatchHistoryTracker? = null
    private var watchNext: WatchNext? = null
    private var bingeWatching: BingeWatching? = null
    private var upNext: UpNext? = null
    private var stillWatching: StillWatching? = null
    private var pauseScreenAds: PauseScreenAds? = null
    /**
     * Shared by BingeWatching and UpNext, so both read the same progress for the next-item
     * countdown.
     */
    private var playbackProgress: PlaybackProgress? = null
    /**
     * Shared by WatchHistoryTracker and WatchNext, ticking at the configured watch history
     * interval.
     */
    private var playbackWatchHistoryProgress: PlaybackProgress? = null

    /**
     * Needs an attached context, so it must first be read no earlier than onViewCreated.
     */
    private val playbackOverCellular: PlaybackOverCellular by lazy {
        PlaybackOverCellular(requireContext(), this, configRepository, preferencesDataStore)
    }

    /**
     * The first four are keys passed to showMessageDialog as title and message;
     * ERROR_CODE_NO_PLAYER is sent to onError.
     */
    companion object {
        const val ERROR_VIDEO_OVER_CELLULAR_TITLE = "error.videoOverCellular.title"
        const val ERROR_VIDEO_OVER_CELLULAR_MESSAGE = "error.videoOverCellular.message"
        const val ERROR_GENERIC_TITLE = "error.generic.title"
        const val ERROR_GENERIC_MESSAGE = "error.generic.message"
        const val ERROR_CODE_NO_PLAYER = "NO_PLAYER"
    }

    private var player: PluginLoader.PlayerBundle? = null

    /**
     * Null until the first onPause; onResume restarts only on true, so a player the user paused
     * stays paused.
     */
    private var wasPlaying: Boolean? = null
    /**
     * Guard that lets dispatchPlaybackEnded run its body once; reset in onViewCreated once a
     * player exists.
     */
    private var wasPlaybackEndedDispatched: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentVideoPlayerBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means no player is configured; the check below handles it.
        val player = pluginFactory.createPlayerBundle(
            context = requireContext(),
            features = features,
            consentState = consentManagement?.consentState?.value,
        )
        this.player = player

        // Returns before the back callback, listener and onPlayerReady are set up, so onError is
        // the host's only signal.
        if (player == null) {
            Logger.w("No player defined in runtime config. Closing player page.")
            onError?.invoke(ERROR_CODE_NO_PLAYER, "No player defined in runtime config. Closing player page.")
            return
        }

        // Tied to viewLifecycleOwner, so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addBackPressedCallback(
            viewLifecycleOwner,
            onPressedCallback = {
                onBackPressed()
            }
        )

        // Removing first keeps a single registration if this player object already holds this
        // listener.
        player.videoPlayer.removeListener(this)
        player.videoPlayer.addListener(this)

        // Cleared so a new view can dispatch the end of playback again.
        wasPlaybackEndedDispatched = false
        onPlayerReady?.invoke(player)

        // Setup the video player.
        binding?.playerContainer?.apply {
            // Views added later draw on top, so the controls sit above the video and the ad views
            // above both.
            addView(player.videoPlayer.view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // When one object is both player and controls its view is already added, and adding a
            // view that already has a parent throws IllegalStateException.
            if (player.videoPlayer != player.videoPlayerControls) {
                player.videoPlayerControls?.view?.let {
                    addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                }
            }
            player.videoAds
                .mapNotNull { it.view }
                .forEach { addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) }
        }

        // Playback only starts when it is allowed over the current connection.
        if (playbackOverCellular.allowedLiveData.value == true) {
            // Observing starts only if playback is allowed now; a later change to false shows the
            // error. If it is not allowed, the early return skips all view model work, so nothing
            // loads.
            playbackOverCellular.allowedLiveData.observe(viewLifecycleOwner) { isAllowed ->
                if (!isAllowed) {
                    showOverCellularError()
                }
            }
        } else {
            showOverCellularError()
            return
        }

        // Display an error dialog on the video player screen, if an error occurs.
        viewModel.error.observe(viewLifecycleOwner, ::handleError)
        viewModel.playback.observe(viewLifecycleOwner, ::play)
        viewModel.contentItems.observe(viewLifecycleOwner, ::setupPlayNext)
        viewModel.setVideo(
            contentId = args.contentId,
            contentType = args.contentType,
            searchParams = args.searchParams
        )

        // Make sure to check is any Watch History is available. Its configuration drives the interval at which we send
        // playback progress data at.
        val interval = configRepository.getS3Config().features.watchHistory
            .firstOrNull { it?.enabled == true }
            ?.properties
            ?.playbackProgressUpdateInterval
            ?.toLong()
            ?.let { it * 1_000 }
            ?: TimeUnit.SECONDS.toMillis(15)

        // Features are built only while the binding exists; otherwise every field above stays
        // null.
        binding?.playerContainer?.let {
            playbackFlow = PlaybackFlow(this, viewModel, player)

            // Track playback progress and send data to watch history API at regular intervals based on
            // the default value or the one provided by the configuration.
            val progress = PlaybackProgress(player, interval)

            watchHistory = WatchHistoryTracker(
                configRepository = configRepository,
                viewLifecycleOwner = viewLifecycleOwner,
                viewModel = viewModel,
                playbackProgress = progress
            )

            watchNext = WatchNext(
                configRepository = configRepository,
                viewLifecycleOwner = viewLifecycleOwner,
                viewModel = viewModel,
                playbackProgress = progress
            )

            playbackWatchHistoryProgress = progress

            // Track playback progress of the binge watching behavior.
            val playNextProgress = PlaybackProgress(player)

            // Both next-item features call playNextItem with their own name, which becomes the
            // container id in the analytics action context.
            bingeWatching = BingeWatching(configRepository, preferencesDataStore, viewModel, it, playNextProgress).apply {
                setOnPlayRequested { nextItem, fromUser ->
                    playNextItem("bingeWatching", nextItem, fromUser)
                }
            }

            upNext = UpNext(configRepository, preferencesDataStore, viewModel, it, playNextProgress).apply {
                setOnItemSelected { nextItem, fromUser ->
                    playNextItem("upNext", nextItem, fromUser)
                }
            }

            playbackProgress = playNextProgress

            // Consulted in playNextItem to decide whether the next item is passed on.
            stillWatching = StillWatching(configRepository, view.context, childFragmentManager)
            pauseScreenAds = PauseScreenAds(viewLifecycleOwner, viewModel, player, it)

            keyEventVisualiser = KeyPressNotifier(view.context)
        }
    }

    /**
     * Any PlaybackChildFragment ends playback, with no next item, once it reports that it is
     * attached.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is PlaybackChildFragment) {
            childFragment.setOnAttachListener {
                dispatchPlaybackEnded()
            }
        }
    }

    /**
     * The listener is removed first so no state callback arrives during teardown; the ending
     * coroutine runs after this method returns.
     */
    override fun onDestroyView() {
        player?.videoPlayer?.removeListener(this)
        dispatchPlaybackEnded()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Captured before pausing, since pause() would make isPlaying false.
        wasPlaying = player?.videoPlayer?.isPlaying()
        player?.videoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (wasPlaying == true) player?.videoPlayer?.start()
    }

    // Shows an error dialog, reports the error to analytics and notifies the host.
    private fun handleError(error: ApiResult.Failure<*>?) {
        val activity = activity
        if (activity != null && !activity.isDestroyed && !isStateSaved) {
            if (error != null) {
                showErrorForResource(configRepository, error)
            } else {
                showMessageDialog(ERROR_GENERIC_TITLE, ERROR_GENERIC_MESSAGE)
            }
        } else {
            Logger.d("Activity is destroyed, or Fragment state is saved. Skipping to display the error dialog.")
        }

        // Device concurrency is the only error code that also pauses the player.
        if (error?.errorCode == NetworkErrorCodes.DEVICE_CONCURRENCY) {
            // If the user has reached the max device limit, we stop the playback too.
            player?.videoPlayer?.pause()
        }

        // Built from the current playback item, which may still be null if the error came before
        // any item loaded.
        val baseContext = GlobalContext.withItem(viewModel.playback.value?.toContentItem())

        val errorContext = baseContext.merge(
            create("player", mapOf("errorMessage" to error?.cause?.message))
        )
        analytics.track("playback.error", errorContext)

        // Notify the parent app that an error occurred.
        onError?.invoke(error?.errorCode?.toString().orEmpty(), error?.cause?.message.orEmpty())
    }

    /**
     * Tracks a stop event with the current player context, then ends playback without a next item.
     */
    private fun onBackPressed() = runBlocking {
        val baseContext = GlobalContext.withItem(viewModel.playback.value?.toContentItem())
        val playerContext = player?.videoPlayer?.let { videoPlayer ->
            buildPlayerContext(videoPlayer, configRepository.getS3Config())
        }
        analytics.track("playback.stop", baseContext.withPlayer(playerContext))
        dispatchPlaybackEnded()
    }

    // Called when the player state has changed.
    override fun onPlayerStateChanged(isPlaying: Boolean, state: Int) {
        // The view is touched on the main dispatcher through lifecycleScope, so the update is
        // dropped once the lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // Keep the screen on while playing (3) or buffering (2).
            player?.videoPlayer?.view?.keepScreenOn =
                isPlaying && (state == 3 || state == 2)
        }

        // Playback has ended.
        if (state == 4) {
            // Don't do anything on playback state since it's already being handled by the feature.
            if (bingeWatching?.isUpNextShowing() == true) return

            // Make sure to assess user preferences and playback items.
            val canAutoPlay = bingeWatching?.isAutoplayEnabled() == true
            // Binge watching wins when both apply: with autoplay enabled and play-next items,
            // showUpNext runs even if up next also has items; with neither feature ready, playback
            // ends.
            val hasAutoPlayItems = viewModel.contentItems.value.hasPlayNextItems()
            val canUpNext = upNext?.isAutoPlayEnabled() == true
            val hasUpNextItems = viewModel.contentItems.value.hasUpNextItems()

            when {
                // If auto play feature is enabled and there are items to play next.
                canAutoPlay && hasAutoPlayItems -> bingeWatching?.showUpNext()
                // If up next feature is enabled and there are items to display into the list.
                canUpNext && hasUpNextItems -> upNext?.showRecommendations()
                else -> dispatchPlaybackEnded()
            }
        }
    }

    // Called when an error occurs with playback.
    override fun onPlayerError(exception: Exception?) {
        // A null exception reaches handleError as null and shows the generic dialog.
        Logger.error(exception)
        handleError(
            exception?.let { ApiResult.Failure<Any>(NetworkErrorCodes.OTHER, Throwable(it.message)) }
        )
    }

    // Downloads the playback descriptor again to get a new DRM token and restarts the media at the given position.
    override fun onDrmSessionExpired(contentItem: ContentItem, startTime: Int) {
        Logger.d("Expired DRM session. Try to get a new token by downloading playback descriptor again.")
        // The descriptor is fetched again for a new token; the media restarts at startTime only if
        // a player still exists when the callback runs.
        viewModel.fetchPlaybackDescriptor(contentItem) { playbackDescriptor ->
            player?.videoPlayer?.let { videoPlayer ->
                Logger.d("New token is ready to use.")
                videoPlayer.setMedia(
                    playbackDescriptor.playbackInfo,
                    contentItem,
                    true,
                    startTime.toLong()
                )
            }
        }
    }

    /**
     * Runs for each playback item the view model emits; it does nothing without a context or a
     * player.
     */
    private fun play(playbackItem: PlaybackItem) {
        val context = context ?: return
        val player = player ?: return

        val contentItem = playbackItem.toContentItem()

        analytics.setVideoPlayer(activity, player.videoPlayer, player.videoAds, contentItem)

        val baseContext = GlobalContext.withItem(contentItem)

        val playbackInfo = playbackItem.playbackInfo
        val initialContentTime = playbackItem.startTime.toMillis()
        // Starts at the later of the item's own start and the resolved start, e.g. item start 0 ms
        // and resolved 42000 ms gives 42000 ms.
        val startPlaybackAt = max(initialContentTime, resolveStartTime(context, configRepository.getS3Config(), baseContext))

        val mediaMetadata = buildMediaMetadata(playbackItem, startPlaybackAt)

        // Try to get a Google IMA DAI Ad Info object.
        val adInfo = playbackInfo.advertisements.filterIsInstance<AdvertisementGoogleImaDai>().firstOrNull()

        // Called before the media is set, so the host sees the bundle and item first.
        onPlaybackReady?.invoke(player, playbackItem)

        analytics.track(
            "playback.requested",
            baseContext.withPlayer(buildPlayerContext(player.videoPlayer, configRepository.getS3Config()))
        )

        // With a DAI entry and ad plugins, only the ads are requested here and setMedia is not
        // called, so the stream is read from the player as it stands.
        val videoStream = if (adInfo != null && player.videoAds.isNotEmpty()) {
            // Start requesting Ads.
            player.videoAds.forEach { it.requestAds(mediaMetadata) }
            player.videoPlayer.videoStream
        } else {
            // The media is set first so the stream's extras are known; a missing ad id or cue list
            // becomes empty for each ad request.
            player.videoPlayer.setMedia(playbackInfo, contentItem, true, startPlaybackAt, mediaMetadata)
            val videoStream = player.videoPlayer.videoStream
            // Request ads once the stream is known, passing its ad id and cue points.
            player.videoAds.forEach {
                val adId = videoStream?.extras?.adId.orEmpty()
                val adCues = videoStream?.extras?.adCuePoints.orEmpty()
                val metaData = mediaMetadata.copy(adId = adId, cuePoints = adCues)
                it.requestAds(metaData)
            }
            videoStream
        }

        // Next items are fetched only on TV devices and never for a live stream; the list comes
        // back through setupPlayNext.
        val playNext = bingeWatching?.isAutoplayEnabled() == true && context.isTvDevice()
        val upNextEnabled = upNext?.isAutoPlayEnabled() == true && context.isTvDevice()
        if ((playNext || upNextEnabled) && videoStream?.live != true) {
            // Load the playNext or upNext playlist.
            viewModel.fetchPlayNext()
        }

        // Start tracking Watch History progress if available.
        watchHistory?.startTracking()

        watchNext?.launch()

        // Trick play stays enabled unless the stream's player features turn it off.
        player.videoPlayerControls?.setTrickPlayEnabled(
            videoStream?.playerFeatures?.trickPlay ?: true
        )
    }

    // Reports the finished item and the chosen next item, then ends playback.
    private fun playNextItem(feature: String, nextItem: ContentItem, fromUser: Boolean) {
        // Reports the current item and the chosen next item to analytics, then ends playback with
        // or without the next item.
        val playbackItem = viewModel.playback.value

        val baseContext = GlobalContext.withItem(playbackItem?.toContentItem())

        // Completion is tracked only while the player still holds the item the view model reports.
        if (isPlayingSameItem(player, playbackItem?.contentId)) {
            player?.videoPlayer?.let { videoPlayer ->
                val ctx = baseContext.withPlayer(buildPlayerContext(videoPlayer, configRepository.getS3Config()))
                analytics.track("playback.complete", ctx)
            }
        }

        // The page and container entries are nulled before the full action context is written.
        GlobalContext.update(create("action", mapOf("page" to null, "container" to null)))
        GlobalContext.update(create("action", mapOf(
            "screen" to mapOf("type" to "player", "title" to baseContext.resolve("{{item.tvShow.title | default: item.title}}")),
            "page" to null,
            "container" to mapOf("id" to feature, "feed" to viewModel.nextRef),
            "item" to nextItem,
            "isHomePage" to false,
            "fromUser" to fromUser
        )))

        lifecycleScope.launch(Dispatchers.Main) {
            // A missing StillWatching counts as allowed; only an explicit false drops the next
            // item and ends without it.
            if (stillWatching?.isAllowedToContinue() != false) {
                dispatchPlaybackEnded(nextItem)
            } else {
                dispatchPlaybackEnded()
            }
        }
    }

    // A single next item is handled by binge watching, several by up next.
    private fun setupPlayNext(contentItems: List<ContentItem>) {
        // E.g. a list of one item starts binge watching progress; three items register up next; an
        // empty list does nothing.
        when (contentItems.size) {
            0 -> Unit
            1 -> bingeWatching?.observeProgress()
            else -> upNext?.register()
        }
    }

    /**
     * Launched on GlobalScope so it finishes after the view's scopes are cancelled; the flag is
     * read and set on the main thread before the first suspension, so calls from several paths run
     * the body once.
     */
    private fun dispatchPlaybackEnded(nextContentItem: ContentItem? = null) = GlobalScope.launch(Dispatchers.Main) {
        if (wasPlaybackEndedDispatched) return@launch
        wasPlaybackEndedDispatched = true
        // We need to wait for all pending events pushed into analytics core to be processed, for up
        // to a second; playback ends either way.
        withTimeoutOrNull(1000) { analytics.awaitForIdle() }
        player?.videoPlayer?.clearMedia()
        analytics.setVideoPlayer(null, null, null, null)
        // Sends the current item and the next one, which is null when playback ends without one.
        onPlaybackEnded?.invoke(viewModel.playback.value?.toContentItem(), nextContentItem)
    }

    /**
     * Forwards a key event to the playback features and the player views.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        keyEventVisualiser?.showKeyToast(event)

        bingeWatching?.handleKeyEvent(event)

        upNext?.run {
            if (isAutoPlayAvailable() && isAttached() && (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                cancelCountdown()
            }
        }

        return if (upNext?.isAttached() == true || bingeWatching?.isUpNextShowing() == true) {
            false
        } else {
            player?.videoPlayerControls?.view?.dispatchKeyEvent(event) == true ||
                player?.videoPlayer?.view?.dispatchKeyEvent(event) == true
        }
    }

    /**
     * The pause is posted to the container's queue, so it runs after the current view setup, while
     * the dialog is shown at once; with no binding there is no pause.
     */
    private fun showOverCellularError() {
        binding?.playerContainer?.post {
            player?.videoPlayer?.pause()
        }
        showMessageDialog(ERROR_VIDEO_OVER_CELLULAR_TITLE, ERROR_VIDEO_OVER_CELLULAR_MESSAGE)
    }

    /**
     * Invoked in play() for each playback item, before media or ads are requested.
     */
    var onPlaybackReady: ((PluginLoader.PlayerBundle, PlaybackItem) -> Unit)? = null

    /**
     * Invoked once per view creation, after the listener is registered and before the views are
     * added.
     */
    var onPlayerReady: ((PluginLoader.PlayerBundle) -> Unit)? = null

    // Error code and raw message
    var onError: ((String, String) -> Unit)? = null

    /**
     * Invoked at most once per view creation, from dispatchPlaybackEnded, on the main thread.
     */
    var onPlaybackEnded: ((currentContentItem: ContentItem?, nextContentItem: ContentItem?) -> Unit)? = null

}
