/*
 * Serializable list of product SKUs; a missing field decodes to an empty list.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductSkus(val productSkus: List<String> = emptyList())
