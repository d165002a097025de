package tv.accedo.one.app.cast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.config.FeatureFlags
import app.config.repository.ConfigRepository
import app.config.repository.ContentRepository
import app.config.repository.PlaybackRepository
import app.config.repository.fetchVideo
import app.remote.ApiResult
import app.userdata.UserDataStore
import cast.MediaInfoBuilder
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Casting for one screen: whether the S3 config's cast feature is on, whether a receiver session is connected,
 * and loading media on the receiver, either a playback item's media or an item fetched by id. Each step and
 * error is published once in [results].
 */
class CastViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    private val contentRepository: ContentRepository,
    private val playbackRepository: PlaybackRepository,
    private val userDataStore: UserDataStore,
) : AndroidViewModel(application) {

    private val castContext: CastContext? by lazy {
        if (FeatureFlags.hasCast(configRepository.getS3Config())) CastContext.getSharedInstance(application) else null
    }

    private val mutableResults = ResultLiveData()

    /** The steps of loading media on the receiver, and its errors. */
    val results: LiveData<CastResult> = mutableResults

    /** Whether the S3 config turns casting on. */
    val isCastAvailable: Boolean
        get() = castContext != null

    /** Whether a session with a receiver is connected. */
    val isCastConnected: Boolean
        get() = castContext?.sessionManager?.currentCastSession?.isConnected == true

    /** Media handed over while not connected, loaded on the receiver once a session starts. */
    private var pendingMedia: Pair<MediaInfo, Long>? = null

    private val remoteMediaClient: RemoteMediaClient?
        get() = castContext?.sessionManager?.currentCastSession?.takeIf { it.isConnected }?.remoteMediaClient

    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) {
            Logger.d("Cast session $sessionId started.")
            pendingMedia?.let { (mediaInfo, position) -> loadMedia(mediaInfo, position) }
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            Logger.d("Cast session ended ($error).")
        }
    }

    /**
     * Listens to the receiver's sessions while [owner] is resumed. When it first resumes with a receiver to cast
     * to and the S3 config enables the introductory overlay, asks to show the cast menu.
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        val context = castContext ?: return
        var introduced = false
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    context.sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java)
                    val overlayEnabled = configRepository.getS3Config().features.cast.any { it.enabled && it.properties.introductionOverlayEnabled }
                    if (!introduced && overlayEnabled && context.castState != CastState.NO_DEVICES_AVAILABLE) {
                        introduced = true
                        mutableResults.value = CastResult.StateResult(CastResult.State.SHOW_INTRODUCTORY_OVERLAY)
                    }
                }
                Lifecycle.Event.ON_PAUSE ->
                    context.sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
                else -> Unit
            }
        })
    }

    /**
     * Loads [mediaInfo] on the connected receiver from [playbackPositionMS]; without a session it is kept and
     * loaded when one starts.
     */
    fun loadMedia(mediaInfo: MediaInfo, playbackPositionMS: Long) {
        val client = remoteMediaClient
        if (client == null) {
            pendingMedia = mediaInfo to playbackPositionMS
            return
        }
        pendingMedia = null
        mutableResults.value = CastResult.StateResult(CastResult.State.REMOTE_MEDIA_LOADING)
        client.registerCallback(object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                val loaded = client.mediaInfo?.contentId == mediaInfo.contentId &&
                    (client.playerState == MediaStatus.PLAYER_STATE_PLAYING || client.playerState == MediaStatus.PLAYER_STATE_PAUSED)
                val failed = client.playerState == MediaStatus.PLAYER_STATE_IDLE && client.idleReason == MediaStatus.IDLE_REASON_ERROR
                if (loaded || failed) {
                    client.unregisterCallback(this)
                    mutableResults.value = if (loaded) {
                        CastResult.StateResult(CastResult.State.REMOTE_MEDIA_LOADED)
                    } else {
                        CastResult.ErrorResult(NetworkErrorCodes.NO_CODE)
                    }
                }
            }
        })
        client.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .setCurrentTime(playbackPositionMS)
                .build()
        )
    }

    /** Fetches item [itemId] and its playback descriptor, and loads its media on the receiver from its saved position. */
    fun loadMedia(itemId: String, itemType: String, params: ItemSearchParams?): Job = viewModelScope.launch {
        mutableResults.value = CastResult.StateResult(CastResult.State.PLAYBACK_DESCRIPTOR_FETCHING)
        val result = fetchVideo(contentRepository, playbackRepository, itemId, itemType, params)
        mutableResults.value = CastResult.StateResult(CastResult.State.PLAYBACK_DESCRIPTOR_FETCHED)
        when (result) {
            is ApiResult.Success -> {
                val item = result.value
                val isLive = item.playbackInfo.videoStreams.firstOrNull()?.live == true
                loadMedia(
                    MediaInfoBuilder.build(item, getApplication(), userDataStore.userData, isLive),
                    if (isLive) 0L else item.startTime * 1000L
                )
            }
            is ApiResult.Failure -> mutableResults.value = CastResult.ErrorResult(result.errorCode)
        }
    }

    /** A step of casting, or the error that stopped it. */
    sealed class CastResult {
        data class StateResult(val state: State) : CastResult()

        data class ErrorResult(val error: NetworkErrorCodes) : CastResult()

        enum class State {
            SHOW_INTRODUCTORY_OVERLAY,
            PLAYBACK_DESCRIPTOR_FETCHING,
            PLAYBACK_DESCRIPTOR_FETCHED,
            REMOTE_MEDIA_LOADING,
            REMOTE_MEDIA_LOADED
        }
    }

    /** Delivers each result once: an observer that comes later (after a rotation) does not get it again. */
    private class ResultLiveData : MutableLiveData<CastResult>() {
        private val pending = AtomicBoolean(false)

        override fun observe(owner: LifecycleOwner, observer: Observer<in CastResult>) {
            super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
        }

        override fun setValue(value: CastResult?) {
            pending.set(true)
            super.setValue(value)
        }
    }
}
