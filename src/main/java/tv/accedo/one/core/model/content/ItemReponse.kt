package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * Response model containing a single content item.
 * @property data The content item contained in the response.
 */
@Serializable
data class ItemReponse(
    @Serializable(with = ContentItemKSerializer::class)
    val data: ContentItem = ContentItem(),
)
