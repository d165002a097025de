package content

import binding.GlobalContext
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.content.ContentItem

/** The global context with this item bound as `item` (the global context alone without an item). */
fun ContentItem?.toBindingContext(): BindingContext =
    if (this == null) GlobalContext else GlobalContext.merge(BindingContext(mapOf("item" to this)))
