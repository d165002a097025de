package uk

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.deviceType
import app.config.repository.ContentRepository
import app.remote.ApiResult
import app.remote.PageApi
import app.remote.ResponseHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.content.ContentItem

/**
 * Loads a page (`page/{id}` for this device's form factor), the item a details page is about and the
 * item that comes after it (the first of its `refs.next`).
 */
class PageViewModel(
    private val application: Application,
    private val pageApi: PageApi,
    private val contentRepository: ContentRepository,
    private val responseHandler: ResponseHandler,
) : ViewModel() {
    private val state = MutableLiveData<ApiResult<Triple<PageResponse, ContentItem?, ContentItem?>>>()
    private var loading: Job? = null

    /** The page, its item and the next item; a failure of the page or the item is the page's failure. */
    fun pageState(): LiveData<ApiResult<Triple<PageResponse, ContentItem?, ContentItem?>>> = state

    /** Loads [args]; without [reset] a page already loaded (or loading) is kept. */
    fun load(args: PageArgs, reset: Boolean) {
        if (!reset && (state.value is ApiResult.Success || loading?.isActive == true)) return
        loading?.cancel()
        loading = viewModelScope.launch { state.value = fetch(args) }
    }

    private suspend fun fetch(args: PageArgs): ApiResult<Triple<PageResponse, ContentItem?, ContentItem?>> {
        val page = try {
            responseHandler.success(pageApi.getPage(args.pageId, application.deviceType()))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            responseHandler.error(e)
        }
        if (page !is ApiResult.Success) return ApiResult.Failure((page as ApiResult.Failure).errorCode, page.cause)
        val itemId = args.itemId?.takeIf { it.isNotEmpty() && args.item == null }
        val item = itemId?.let {
            when (val result = contentRepository.fetchItem(it)) {
                is ApiResult.Success -> result.value
                else -> return ApiResult.Failure((result as ApiResult.Failure).errorCode, result.cause)
            }
        } ?: args.item
        val next = item?.refsNext?.takeIf { it.isNotEmpty() }?.let {
            (contentRepository.fetchPage(it) as? ApiResult.Success)?.value?.data?.firstOrNull()
        }
        return ApiResult.Success(Triple(page.value, item, next))
    }
}
