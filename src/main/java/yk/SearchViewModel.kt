package yk

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.deviceType
import app.config.repository.ConfigRepository
import app.remote.ApiResult
import app.remote.PageApi
import app.remote.ResponseHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.config.OneConfig

/**
 * Searches: each query is answered with the search results page (the search feature's
 * searchResultsPageId, else the config's SEARCH page), whose feeds bind `{{search.query}}`.
 */
class SearchViewModel(
    private val application: Application,
    private val pageApi: PageApi,
    private val configRepository: ConfigRepository,
    private val responseHandler: ResponseHandler,
) : ViewModel() {
    private val resultsData = MutableLiveData<Pair<ApiResult<PageResponse>, String>>()
    private var page: PageResponse? = null
    private var searching: Job? = null

    /** The results page and the query it answers. */
    val results: LiveData<Pair<ApiResult<PageResponse>, String>> get() = resultsData

    /** Answers [query]; a newer query replaces one still loading. */
    fun search(query: String) {
        searching?.cancel()
        searching = viewModelScope.launch { resultsData.value = resultsPage() to query }
    }

    private suspend fun resultsPage(): ApiResult<PageResponse> {
        page?.let { return ApiResult.Success(it) }
        val pageId = configRepository.getS3Config().features.search.firstOrNull { it.enabled }?.properties?.searchResultsPageId
            ?.takeIf { it.isNotEmpty() } ?: configRepository.getConfig().pages[OneConfig.PAGE_SEARCH].orEmpty()
        return try {
            val response = pageApi.getPage(pageId, application.deviceType())
            page = response
            responseHandler.success(response)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            responseHandler.error(e)
        }
    }
}
