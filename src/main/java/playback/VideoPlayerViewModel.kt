/*
 * Loads a playable video and publishes it through LiveData, then reports playback events about it.
 * setVideo must run first: for an item already downloaded on a non-TV device it builds the item
 * from the download's metadata, and otherwise it fetches it from the backend. Most later calls
 * read playback.value and return early while it is empty. Load, descriptor and resume failures go
 * to error. fetchPlayNext fills contentItems with a device-capped list.
 */
package playback

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import config.isPhone
import config.isTablet
import config.isTv
import app.config.repository.BeaconRepository
import app.config.repository.ContentRepository
import app.config.repository.PlaybackItem
import app.config.repository.PlaybackRepository
import app.config.repository.fetchVideo
import logging.Logger
import app.remote.ApiResult.Failure
import app.remote.ApiResult.Success
import app.userdata.UserDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.DownloadManager

class VideoPlayerViewModel(
    application: Application,
    private val playbackRepository: PlaybackRepository,
    private val contentRepository: ContentRepository,
    private val userDataStore: UserDataStore,
    private val downloadManager: DownloadManager?,
    private val beaconRepository: BeaconRepository
) : AndroidViewModel(application) {

    /**
     * Main-thread coroutines set this directly, while IO coroutines use postValue.
     */
    private val mutableError = MutableLiveData<Failure<*>>()
    val error: LiveData<Failure<*>> = mutableError

    private val mutablePlayback = MutableLiveData<PlaybackItem>()
    val playback: LiveData<PlaybackItem> = mutablePlayback

    /**
     * Holds something like a playnext component.
     */
    private val mutableContentItems = MutableLiveData<List<ContentItem>>()
    val contentItems: LiveData<List<ContentItem>> = mutableContentItems

    private lateinit var contentType: String
    private lateinit var contentId: String
    private var searchParams: ItemSearchParams? = null

    val context: Context
        get() = getApplication<Application>().applicationContext

    /**
     * Null until playback is loaded or when the item has no next ref, in which case fetchPlayNext
     * does nothing.
     */
    val nextRef: String? get() = playback.value?.contentItem?.refsNext

    /**
     * Resolves all bindings for the given [params] using the [bindingContext].
     */
    private fun resolveBindings(params: Map<String, Any>, bindingContext: BindingContext): Map<String, Any> {
        // A LinkedHashMap keeps the beacon parameters in their original order.
        val resolved = LinkedHashMap<String, Any>()
        for (k in params.keys) {
            // Only String values pass through the binding context, and other values are copied
            // unchanged.
            resolved[k] = if (params[k] is String) bindingContext.resolve(params[k] as String) else params[k]!!
        }
        return resolved
    }

    /**
     * Offline handling relies on not fetching the video from backend, instead: emitting the [playback]
     * live data with data taken from the download metadata.
     */
    fun setVideo(id: String, type: String, searchParams: ItemSearchParams?) = viewModelScope.launch(Dispatchers.Main) {
        contentId = id
        contentType = type
        this@VideoPlayerViewModel.searchParams = searchParams
        // The offline path needs three things: the device is not a TV, a download manager exists,
        // and it reports this id as downloaded.
        if (!isTv(context) && downloadManager != null && downloadManager.isDownloaded(id)) {
            // Offline
            val item = downloadManager.getDownload(id).value
            if (item != null) {
                val descriptor = item.metadata.descriptor
                // Falls back to a default Progress when nothing was stored for this id.
                val progress = userDataStore.getPlaybackProgress(id)
                    ?: PlaybackDescriptor.Watched.Progress()
                val watched = PlaybackDescriptor.Watched("", progress)
                // With refs left null, offline items make sendPlaybackInterrupt,
                // sendPlaybackResume and the TV progress branch return early.
                mutablePlayback.value = PlaybackItem(
                    downloadInfo = descriptor.downloadInfo,
                    markers = descriptor.markers,
                    progress = watched,
                    refs = null,
                    events = descriptor.events,
                    contentItem = item.metadata.contentItem,
                    drm = null
                )
            } else {
                // Reached when the id is reported as downloaded but its download metadata is null.
                mutableError.value = Failure<PlaybackItem>(NetworkErrorCodes.NO_CODE, null)
            }
        } else {
            // Non-offline, use API call
            when (val result = fetchVideo(
                contentRepository,
                playbackRepository,
                id,
                type,
                searchParams
            )) {
                is Success -> mutablePlayback.value = result.value
                is Failure -> mutableError.value = result
            }
        }
    }

    fun fetchPlayNext() = viewModelScope.launch(Dispatchers.Main) {
        val ref = nextRef ?: return@launch
        // The page is fetched on IO, and the code then returns to Main so it can set LiveData
        // directly.
        val result = withContext(Dispatchers.IO) { contentRepository.fetchPage(ref) }
        if (result is Success) {
            var items = result.value.data
            // An empty page or a failed fetch leaves contentItems unchanged.
            if (items.isEmpty()) {
                return@launch
            }
            // A single item is kept as is. Otherwise the list is capped at 4 on tablet (checked
            // first), 5 on phone and 3 elsewhere, so 7 items on a phone become the first 5.
            if (items.size != 1) {
                val maxItems = when {
                    isTablet(context) -> 4
                    isPhone(context) -> 5
                    else -> 3
                }
                items = items.take(maxItems)
            }
            mutableContentItems.value = items
        }
    }

    /**
     * The callback runs on an IO thread, so UI work inside it must switch to the main thread.
     */
    fun fetchPlaybackDescriptor(contentItem: ContentItem, callback: (PlaybackDescriptor) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            val ref = contentItem.videoPlayback ?: return@launch
            when (val result = playbackRepository.getPlaybackDescriptor(ref)) {
                is Success -> callback(result.value)
                is Failure -> mutableError.postValue(result)
            }
        }

    /**
     * Reports an interrupt at the item's end marker, and does nothing when no video is loaded.
     */
    fun interruptAtEnd() {
        val playbackItem = playback.value ?: return
        sendPlaybackInterrupt(playbackItem.markers.end)
    }

    /**
     * Runs in GlobalScope, so the request is not cancelled when the ViewModel is cleared.
     */
    fun sendPlaybackInterrupt(position: Int) = GlobalScope.launch(Dispatchers.IO) {
        val playbackItem = playback.value ?: return@launch
        val ref = playbackItem.refs ?: return@launch
        playbackRepository.sendInterrupt(ref.interrupt, position)
    }

    fun sendPlaybackProgress(
        seconds: Int,
        percent: Int,
        progressBeacon: Map<String, Any>?,
        bindingContext: BindingContext?
    ) = GlobalScope.launch(Dispatchers.IO) {
        // Skipping non-positive percentages also prevents division by zero below.
        if (percent <= 0) {
            // No point in storing this
            return@launch
        }
        val playbackItem = playback.value ?: return@launch
        val end = playbackItem.markers.end
        // Total duration is estimated with integer division, so 30 s at 25% gives 120 and 10 s at
        // 3% gives 333. The item counts as finished once seconds reaches the end marker.
        val progress =
            PlaybackDescriptor.Watched.Progress(seconds * 100 / percent, seconds, seconds >= end)
        // Progress is stored locally before any remote reporting, including on devices where
        // nothing is sent.
        userDataStore.setPlaybackProgress(playbackItem.contentItem.id, progress)
        // On TV, progress goes to the playback repository's beacon ref, and only when refs are
        // present.
        if (isTv(context)) {
            val ref = playbackItem.refs ?: return@launch
            Logger.d("updatePlaybackProgress. position(s): $seconds, ref: ${ref.beacon}")
            playbackRepository.sendProgress(ref.beacon, progress.seconds)
        } else if (progressBeacon != null && bindingContext != null) {
            beaconRepository.sendBeacon(resolveBindings(progressBeacon, bindingContext))
        }
    }

    fun sendPlaybackResume() = viewModelScope.launch(Dispatchers.IO) {
        val ref = playback.value?.refs ?: return@launch
        val result = playbackRepository.sendResume(ref.resume)
        // Success is ignored, and only a failure is posted to error.
        if (result is Failure) {
            mutableError.postValue(result)
        }
    }
}
