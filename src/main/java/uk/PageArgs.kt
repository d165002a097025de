package uk

import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem

/**
 * What a page screen shows: page [pageId], for item [itemId] of [itemType] (narrowed by [searchParams])
 * when it is a details page; [item] is the item itself when the caller already has it.
 */
data class PageArgs(
    val pageId: String,
    val itemId: String? = null,
    val itemType: String? = null,
    val searchParams: ItemSearchParams? = null,
    val item: ContentItem? = null,
)
