package content

import binding.ServiceVariationManager
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.content.ContentItem

/** The global context with this item bound as `item` (the global context alone without an item). */
fun ContentItem?.toBindingContext(): BindingContext =
    if (this == null) ServiceVariationManager else ServiceVariationManager.merge(BindingContext(mapOf("item" to this)))
