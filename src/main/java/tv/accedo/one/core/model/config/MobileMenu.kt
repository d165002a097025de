/*
 * Serializable mobile menu settings, where focusStyle falls back to BOX when absent.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class MobileMenu(
    val focusStyle: MenuConfig.FocusStyle = MenuConfig.FocusStyle.BOX
)
