package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.OneComponent

/**
 * A named template whose component is rendered for a page or a container.
 */
interface GenericTemplate {
    val id: String
    val component: OneComponent
}
