/*
 * Hosts video playback. The companion `start` puts a video id, item type and search params into
 * the intent, and `onCreate` reads them back and passes them as arguments to a navigation graph
 * whose start destination is the player fragment. When the nav host attaches that fragment, the
 * activity keeps a reference to it and wires its error, player-ready, playback-ready and
 * playback-ended callbacks. Key events go first to back handling, then to the fragment, then to
 * default dispatch. Visibility changes from the player's controls drive the cast button, the
 * overlay container and TV back handling.
 */
package tv.accedo.one.app.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseActivity
import cast.CastControllerListener
import cast.MediaInfoBuilder
import tv.accedo.one.core.plugins.interfaces.VideoPlayerControls
import com.goalcast.goalcast.databinding.ActivityVideoPlayerBinding
import javax.inject.Inject
import javax.inject.Provider
import logging.Logger
import playback.PlaybackParams
import playback.PlaybackTimeUtils
import playback.PlaybackWindow
import app.plugins.PluginLoader.PlayerBundle
import app.remote.ApiResult
import app.config.repository.ConfigRepository
import app.config.repository.PlaybackItem
import tv.accedo.one.app.cast.CastMenu
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.app.cast.ExpandedControlsActivity
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem
import ui.showActivityErrorDialog
import app.userdata.UserDataStore
import app.config.FeatureFlags
import util.applyLogo
import app.config.isTv
import binding.GlobalContext
import com.goalcast.goalcast.R

class VideoPlayerActivity : BaseActivity(), CastControllerListener, FragmentOnAttachListener, VideoPlayerControls.Listener {

    companion object {
        const val EXTRA_VIDEO_ID: String = "extra_videoId"
        const val EXTRA_ITEM_TYPE: String = "extra_itemType"
        const val EXTRA_ITEM_SEARCH_PARAMS: String = "extra_itemSearchParams"

        /**
         * `itemSearchParams` defaults to a fresh instance, and `onPlaybackEnded` relies on that
         * default when it chains to the next item. `onCreate` finishes right away if the video id
         * extra is null or empty.
         */
        fun start(
            context: Context,
            videoId: String,
            itemType: String,
            itemSearchParams: ItemSearchParams = ItemSearchParams()
        ) {
            val intent = Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_ID, videoId)
                putExtra(EXTRA_ITEM_TYPE, itemType)
                putExtra(EXTRA_ITEM_SEARCH_PARAMS, itemSearchParams)
            }

            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var castViewModelProvider: Provider<CastViewModel>

    // The factory reads the provider only when the view model is created.
    override val castViewModel: CastViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast holds only because `viewModels` asks this factory for
                // `CastViewModel`, which is the only type the provider returns.
                return castViewModelProvider.get() as T
            }
        }
    }
    /**
     * This is built lazily on first access, which happens in `onCreate` only when cast is
     * available.
     */
    private val castMenu by lazy { CastMenu(this, castViewModel) }

    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var userDataStore: UserDataStore

    private val binding by lazy { ActivityVideoPlayerBinding.inflate(layoutInflater) }
    /**
     * The `as` cast throws if no fragment has this tag, so the first access must come after
     * `setContentView` has inflated the layout holding the nav host.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentByTag("NavHostFragment") as NavHostFragment
    }
    private var playbackWindow: PlaybackWindow? = null
    /**
     * `onControllerVisibilityChanged` writes this, and `dispatchKeyEvent` reads it to decide
     * whether back closes the player on TV.
     */
    private var isShowingControls: Boolean = false

    /**
     * This stays null until the nav host attaches the player fragment, so key events before then
     * skip the fragment.
     */
    private var playerFragment: VideoPlayerFragment? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back closes the player, except on TV devices while the controls are showing
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Only `ACTION_DOWN` is intercepted. On a phone, back always closes the player. On TV
            // with the controls showing, back falls through to the fragment and then to default
            // dispatch.
            if (!isTv() || !isShowingControls) {
                super.onBackPressed()
                return true
            }
        }

        // The fragment gets the first chance. Comparing with `true` turns a missing fragment,
        // which yields null, into false.
        val handled = playerFragment?.dispatchKeyEvent(event) == true
        if (handled || super.dispatchKeyEvent(event)) {
            // Key has been handled, stop processing it.
            return true
        }

        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Every touch resets the window timer before the touch is dispatched.
        playbackWindow?.resetTimer()
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // The listener is registered only on the nav host's child fragment manager, so only
        // fragments attached there arrive here.
        if (fragment is VideoPlayerFragment) {
            this.playerFragment = fragment

            // Only the no-player code closes the activity. Any other code and its message are
            // ignored here.
            fragment.onError = { code: String, message: String ->
                if (code == VideoPlayerFragment.ERROR_CODE_NO_PLAYER) {
                    finish()
                }
            }

            // Registering as a controls listener is what delivers `onControllerVisibilityChanged`.
            // The hide timeout is forwarded only when the controls provide one.
            fragment.onPlayerReady = { player: PlayerBundle ->
                player.videoPlayerControls?.addListener(this)

                player.videoPlayerControls?.hideTimeout?.let {
                    playbackWindow?.setHideTimeout(it)
                }
            }

            // The start time is converted to milliseconds for the cast load. A later
            // `REMOTE_MEDIA_LOADED` result then hands playback over to `ExpandedControlsActivity`.
            fragment.onPlaybackReady = { player: PlayerBundle, playbackItem: PlaybackItem ->
                if (castViewModel.isCastAvailable) {
                    val userData = userDataStore.getUserData()
                    val mediaInfo = MediaInfoBuilder.build(playbackItem, this, userData, player.videoPlayer.isLive)

                    castViewModel.loadMedia(
                        mediaInfo = mediaInfo,
                        playbackPositionMS = PlaybackTimeUtils.toMillis(playbackItem.startTime)
                    )
                }
            }

            // The current activity finishes first, then the next item starts with its type
            // lowercased and default search params. With no next item, playback simply closes.
            fragment.onPlaybackEnded = { _: ContentItem?, nextItem: ContentItem? ->
                finish()

                nextItem?.let {
                    // Disable the transition animation of main activity
                    overridePendingTransition(0, 0)
                    start(this, nextItem.id, nextItem.type.lowercase())
                    // Disable the transition animation of video activity
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    override fun onControllerVisibilityChanged(isShowing: Boolean) {
        isShowingControls = isShowing

        // For example, if cast is available but not connected, the button stays hidden even while
        // the controls show.
        val isCastMenuVisible = castViewModel.isCastAvailable && castViewModel.isCastConnected
        binding.mediaRouteButton.isVisible = isCastMenuVisible && isShowing

        binding.controlsContainer.isVisible = isShowing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
        val itemType = intent.getStringExtra(EXTRA_ITEM_TYPE) ?: ""

        // A failed parcelable read is tolerated: the params become null and go to `PlaybackParams`
        // as null.
        val itemSearchParams = try {
            intent.getParcelableExtra<ItemSearchParams>(EXTRA_ITEM_SEARCH_PARAMS)
        } catch (error: Exception) {
            null
        }

        // This check runs before `setContentView`, so an invalid launch finishes without inflating
        // the layout or building the graph.
        if (videoId.isNullOrEmpty()) {
            Logger.error("VideoPlayerActivity: Video ID is empty.")
            finish()
            return
        }

        setContentView(binding.root)
        // `isEnabled` follows the offline feature flag from the config, but the button stays
        // visible either way.
        binding.downloadButton.isEnabled = FeatureFlags.isOfflineAvailable(configRepository.s3Config, this)

        val window = window
        // `dispatchTouchEvent`, `onPlayerReady` and `onResume` all use this window wrapper.
        playbackWindow = PlaybackWindow(window)

        // Disable overlapping of enter and return transitions
        window.allowEnterTransitionOverlap = false
        window.allowReturnTransitionOverlap = false
        navHostFragment.allowEnterTransitionOverlap = false
        navHostFragment.allowReturnTransitionOverlap = false

        // Register listeners to receive callback when a fragment is attached to the nav host.
        navHostFragment.childFragmentManager.addFragmentOnAttachListener(this)

        // Set navigation graph to NavController.
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.navigation)
        graph.setStartDestination(R.id.videoPlayerFragment)
        // Setting the graph creates the player fragment as start destination, so the attach
        // listener must be registered before this call or the fragment's callbacks would never be
        // wired.
        navController.setGraph(graph, PlaybackParams(videoId, itemType, itemSearchParams).toBundle())

        if (FeatureFlags.hasTveAccount(configRepository.s3Config)) {
            binding.tveLogo.apply {
                // The logo URL comes from resolving a template against `GlobalContext`, not from
                // the config directly.
                ResourceLoader.loadImage(
                    imageView = this,
                    data = GlobalContext.resolve("{{tve.mvpd.logoUrl}}"),
                )

                applyLogo(configRepository.s3Config, GlobalContext)
            }
        }

        if (castViewModel.isCastAvailable) {
            // The lifecycle is bound before results are observed with this activity as owner, so
            // observation stops with the activity.
            castViewModel.bindLifecycle(this)

            castViewModel.results.observe(this) { result ->
                when (result) {
                    is CastViewModel.CastResult.StateResult -> {
                        if (result.state == CastViewModel.CastResult.State.REMOTE_MEDIA_LOADED) {
                            Logger.info("Remote media loaded, finishing the PlayerActivity.")

                            // The local player finishes first, then the expanded cast controls
                            // take over.
                            finish()
                            // Load the expanded player for cast player
                            startActivity(Intent(this, ExpandedControlsActivity::class.java))
                        }
                    }

                    is CastViewModel.CastResult.ErrorResult -> {
                        // The cast error is wrapped as an `ApiResult.Failure` with a null second
                        // argument, so the shared activity error dialog can show it.
                        showActivityErrorDialog(this, configRepository, ApiResult.Failure<Any>(result.error, null))
                    }
                }
            }

            binding.mediaRouteButton.also { castMenu.attachTo(it) }
        } else {
            // With no cast, `onControllerVisibilityChanged` also keeps the button hidden, because
            // `isCastAvailable` is false there.
            binding.mediaRouteButton.isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()

        // The playback window is unsuspended each time the activity returns to the foreground.
        playbackWindow?.setSuspended(false)
    }
}
