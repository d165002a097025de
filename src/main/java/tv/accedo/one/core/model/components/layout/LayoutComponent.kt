package tv.accedo.one.core.model.components.layout

import tv.accedo.one.core.model.components.OneComponent

/**
 * A component that lays out other components.
 */
interface LayoutComponent {
    val children: List<OneComponent>
}
