/*
 * Serializable pair of logo strings; any missing key decodes to an empty string.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Logo(
    val primary: String = "",
    val secondary: String = ""
)
