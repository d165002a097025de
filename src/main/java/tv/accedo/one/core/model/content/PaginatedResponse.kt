package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * A paginated [ContentItem] response.
 *
 * @property collection the requested [ContentItem]
 * @property data the [List] of [ContentItem]s returned
 * @property pageInfo [PageInfo] containing the current page info
 */
@Serializable
data class PaginatedResponse(
    val collection: ContentItem = ContentItem(),
    val data: List<ContentItem> = listOf(),
    val pageInfo: PageInfo = PageInfo()
)
