package page

import android.os.Bundle
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.content.ContentItem

/**
 * The page screen's arguments, in the bundle keys PageFragment reads: pageId, itemId, itemType,
 * itemSearchParams and contentItem (the item's map).
 */
data class PageFragmentArgs(
    val pageId: String,
    val itemId: String? = null,
    val itemType: String? = null,
    val itemSearchParams: ItemSearchParams? = null,
    val item: ContentItem? = null,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString("pageId", pageId)
        putString("itemId", itemId)
        putString("itemType", itemType)
        putParcelable("itemSearchParams", itemSearchParams)
        item?.let { putSerializable("contentItem", HashMap<String, Any?>(it)) }
    }
}
