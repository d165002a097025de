/*
 * Serializable config with one menu list each for mobile, tablet and TV, defaulting to MenuList().
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OneMenu(
    val mobile: MenuList = MenuList(),
    val tablet: MenuList = MenuList(),
    val tv: MenuList = MenuList(),
)
