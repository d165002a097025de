/*
 * Models a page as templates plus a list of container collections, both defaulted, so a page can
 * be built from its id alone.
 */
package tv.accedo.one.core.model.components.complex

import java.util.ArrayList

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.PageTemplates

data class PageComponent(
    override val id: String,
    val pageTemplates: PageTemplates = defaultValues.pageTemplates,
    val containerCollections: List<ContainerCollection> = ArrayList()
) : OneComponent {

    /**
     * Always null, so pages have no visibility condition.
     */
    override val visibility: Condition? = null

    companion object {
        /**
         * Holds "id", which matches the name of the id property.
         */
        const val idKey = "id"
    }

}
