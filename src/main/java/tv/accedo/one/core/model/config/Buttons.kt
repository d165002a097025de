/*
 * Groups three button styles, each defaulting to a pill-shaped Button when omitted.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Buttons(
    val primary: Button = Button(),
    val secondary: Button = Button(),
    val promo: Button = Button()
)
