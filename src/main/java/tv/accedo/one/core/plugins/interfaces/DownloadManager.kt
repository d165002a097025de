package tv.accedo.one.core.plugins.interfaces

import androidx.lifecycle.LiveData
import app.remote.ApiResult
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.DownloadDescriptor

/**
 * Downloads for offline playback, as a downloads plugin provides them.
 */
interface DownloadManager {
    /**
     * The last download that failed, until the app has handled it.
     */
    val latestErrorEvent: LiveData<ErrorEvent?>?

    fun isDownloaded(id: String): Boolean

    fun getDownload(id: String): LiveData<Download?>

    class ErrorEvent(val error: ApiResult.Failure<*>, val contentItem: ContentItem?) {
        var handled = false
    }

    class Download(val metadata: Metadata)

    class Metadata(val descriptor: DownloadDescriptor, val contentItem: ContentItem)
}
