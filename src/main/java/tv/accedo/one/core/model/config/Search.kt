/*
 * Describes search settings decoded through kotlinx.serialization. Every field has a default, so a
 * key missing from the input keeps its default, and nested objects are built from their own
 * defaults.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Search(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    @Serializable
    data class Properties(
        val searchResultsPageId: String = "",
        val globalSearch: GlobalSearch = GlobalSearch()
    ) {

        /**
         * Each of the seven strings has its own default, so an object with only some of them
         * filled in still decodes.
         */
        @Serializable
        data class GlobalSearch(
            val itemId: String = "",
            val itemTitle: String = "",
            val itemDescription: String = "",
            val itemImage: String = "",
            val itemSubType: String = "",
            val itemDuration: String = "",
            val itemReleaseDate: String = ""
        )
    }
}
