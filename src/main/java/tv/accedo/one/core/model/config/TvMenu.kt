package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so config with missing menu keys still decodes to an opaque,
 * scrolling, top-level menu.
 */
@Serializable
data class TvMenu (
    val style: MenuStyle = MenuStyle.OPAQUE,
    val focusStyle: MenuConfig.FocusStyle = MenuConfig.FocusStyle.BOX,
    val scrollMode: MenuScrollMode = MenuScrollMode.SCROLLING,
    val visibility: MenuVisibility = MenuVisibility.TOP_LEVEL
) {
    /** describes the style of the menu */
    enum class MenuStyle { GRADIENT, OPAQUE }

    /** describes the scroll mode of the menu */
    enum class MenuScrollMode { STICKY, SCROLLING }

    /** describes the visibility of the menu */
    enum class MenuVisibility { ALWAYS, TOP_LEVEL }
}
