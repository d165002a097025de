/*
 * Holds API settings decoded with kotlinx.serialization, namely the page size.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * pageSize falls back to 20 when the decoded input omits it.
 */
@Serializable
data class ApiConfiguration(
    val pageSize: Int = 20
)
