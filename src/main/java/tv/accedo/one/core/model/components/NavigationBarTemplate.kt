/*
 * Serializable navigation bar layout with three item lists for the start, center and end slots;
 * fields missing from input fall back to defaultValues or empty lists.
 */
package tv.accedo.one.core.model.components

import kotlinx.serialization.Serializable

// NavigationBarTemplate data class
@Serializable
data class NavigationBarTemplate(
    val id: String = defaultValues.emptyStringValue,
    val style: NavigationBarStyle = defaultValues.navigationBarStyle,
    val scrollBehavior: NavigationBarScrollBehavior = defaultValues.navigationBarScrollBehavior,
    val start: List<NavigationBarItem> = emptyList(), // List of items for start
    val center: List<NavigationBarItem> = emptyList(), // List of items for center
    val end: List<NavigationBarItem> = emptyList(),
) {
    /**
     * Enum values decode by their exact constant names, so input must use these spellings.
     */
    enum class NavigationBarStyle {
        OPAQUE, GRADIENT, TRANSLUCENT, NONE
    }

    enum class NavigationBarScrollBehavior {
        HIDE, FIXED
    }
}
