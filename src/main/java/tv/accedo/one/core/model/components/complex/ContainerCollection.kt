/*
 * Groups the containers of one collection under its own id and a separate componentId; containers
 * default to a new empty list.
 */
package tv.accedo.one.core.model.components.complex

import java.util.ArrayList

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent

data class ContainerCollection(
    override val id: String,
    val componentId: String,
    val containers: List<ContainerComponent> = ArrayList(),
    override val visibility: Condition?
) : OneComponent
