/*
 * Item template pairing an id and component with an aspect-ratio string per size.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.SizeEnum

data class ItemTemplate(
    val id: String,
    val component: OneComponent,
    val aspectRatios: HashMap<SizeEnum, String>
)
