/*
 * Page template with scroll direction, navigation bar and a property map from which two derived
 * values are read again on each access.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.NavigationBar
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues

data class PageTemplate(
    override val id: String = defaultValues.emptyStringValue,
    override val component: OneComponent = defaultValues.unimplementedComponent,
    val scrollDirection: ScrollDirection = defaultValues.scrollDirection,
    val properties: Map<String, Any> = LinkedHashMap(),
    val navigationBar: NavigationBar = NavigationBar(ArrayList())
) : GenericTemplate {
    /**
     * Only the exact String "true" matches, so a Boolean true or "True" gives false.
     */
    val applyTopPadding: Boolean get() = this.properties["applyTopPadding"] == "true"
    /**
     * Null when the title is missing or is not a String.
     */
    val title: String? get() = this.properties["title"] as? String

    enum class ScrollDirection {
        VERTICAL,
        HORIZONTAL,
        NONE
    }
}
