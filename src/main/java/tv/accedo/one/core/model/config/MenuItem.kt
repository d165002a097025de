/*
 * Models one serializable menu entry: its id, how it is drawn, an optional action and an optional
 * visibility condition. Defaults let configuration omit everything except the id.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.basic.ButtonComponent

@Serializable
data class MenuItem(
    val id: String,
    val display: Display = Display(),
    val action: OneAction? = null,
    val visibility: Condition? = null,
    ) {
    /**
     * With no fields given, it renders as TEXT with empty title and icon, using the PRIMARY button
     * design.
     */
    @Serializable
    data class Display(
        val type: DisplayType = DisplayType.TEXT,
        val title: String = "",
        val icon: String = "",
        val buttonVariant: ButtonComponent.Design = ButtonComponent.Design.PRIMARY
    ) {
        enum class DisplayType {
            TEXT, ICON, ICON_TEXT, BUTTON
        }
    }

    companion object {
        /**
         * A ready-made icon-only entry, visible only when the condition on user.isLoggedIn
         * compares equal to true.
         */
        val TVE_LOGO = MenuItem(
            id = "mvpdLogo",
            display = Display(
                type = Display.DisplayType.ICON,
                icon = "{{tve.mvpd.logoUrl}}"
            ),
            visibility = Condition(
                "user.isLoggedIn",
                Condition.Operator.EQ,
                true
            )
        )
    }
}
