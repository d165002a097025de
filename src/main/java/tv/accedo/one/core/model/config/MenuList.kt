/*
 * Serializable wrapper for menus; an absent list decodes as empty.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class MenuList(
    val menus: List<Menu> = emptyList()
)
