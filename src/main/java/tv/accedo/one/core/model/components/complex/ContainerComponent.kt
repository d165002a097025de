/*
 * Models one container with optional templates for normal and empty-feed display, plus data naming
 * its feed.
 */
package tv.accedo.one.core.model.components.complex

import java.io.Serializable

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate

data class ContainerComponent(
    override val id: String,
    val containerTemplate: ContainerTemplate? = null,
    val emptyFeedTemplate: ContainerTemplate? = null,
    val data: Data
) : OneComponent {

    /**
     * Fixed to null, so a container never carries its own visibility condition.
     */
    override val visibility: Condition? = null

    /**
     * Serializable, and feed has a default, so Data() needs no argument.
     */
    data class Data(val feed: String = "") : Serializable

}
