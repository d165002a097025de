package app.config.repository

import app.remote.ApiResult
import app.remote.CatalogApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PaginatedResponse
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Catalogue feeds, pages and items over [CatalogApi]'s URL-based calls, sent with the stored token.
 */
class ContentRepository(
    private val catalogApi: CatalogApi,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler,
) {
    /** The collection a container's (already resolved) feed URL points at. */
    suspend fun fetchFeed(url: String): ApiResult<PaginatedResponse> =
        responseHandler.call { catalogApi.fetchAuthorizedCatalogByUrl(userDataStore.authorization, url) }

    /** The collection behind a ref such as an item's `refs.next`. */
    suspend fun fetchPage(ref: String): ApiResult<PaginatedResponse> = fetchFeed(ref)

    /** One item (`GET catalog/item/{id}`). */
    internal suspend fun fetchItem(id: String): ApiResult<ContentItem> =
        when (val result = responseHandler.call { catalogApi.getItem(id) }) {
            is ApiResult.Success -> responseHandler.success(result.value.data)
            is ApiResult.Failure -> ApiResult.Failure(result.errorCode, result.cause)
            else -> ApiResult.Failure()
        }

    /** The children of collection [id] (`GET catalog/collection/{id}`). */
    internal suspend fun fetchChildren(id: String): ApiResult<PaginatedResponse> =
        responseHandler.call { catalogApi.getCollection(id) }
}

/**
 * Loads item [id] and its playback descriptor into a [PlaybackItem]. A show or season is first narrowed to
 * the episode [searchParams] names (season and episode numbers; 0 or no match takes the first).
 * [type] is not needed: the fetched item tells what it is.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun fetchVideo(
    contentRepository: ContentRepository,
    playbackRepository: PlaybackRepository,
    id: String,
    type: String,
    searchParams: ItemSearchParams?,
): ApiResult<PlaybackItem> {
    var item = when (val result = contentRepository.fetchItem(id)) {
        is ApiResult.Success -> result.value
        else -> return result.failure()
    }
    while (item.videoPlayback == null && item.subtype in setOf(ContentItem.SUBTYPE_TV_SHOW, ContentItem.SUBTYPE_TV_SHOW_SEASON)) {
        val children = when (val result = contentRepository.fetchChildren(item.id)) {
            is ApiResult.Success -> result.value.data.ifEmpty { return ApiResult.Failure(NetworkErrorCodes.NOT_FOUND, null) }
            else -> return result.failure()
        }
        val show = item.subtype == ContentItem.SUBTYPE_TV_SHOW
        val wanted = (if (show) searchParams?.season else searchParams?.episode)?.takeIf { it > 0 }
        item = children.firstOrNull { wanted != null && wanted == if (show) it.seasonNumber else it.episodeNumber }
            ?: children.first()
    }
    val ref = item.videoPlayback ?: return ApiResult.Failure(NetworkErrorCodes.NOT_FOUND, null)
    return when (val result = playbackRepository.getPlaybackDescriptor(ref)) {
        is ApiResult.Success -> ApiResult.Success(PlaybackItem.from(result.value, item))
        else -> result.failure()
    }
}

private fun ApiResult<*>.failure(): ApiResult.Failure<PlaybackItem> =
    (this as? ApiResult.Failure<*>)?.let { ApiResult.Failure(it.errorCode, it.cause) } ?: ApiResult.Failure()
