/*
 * Watch-next configuration that kotlinx.serialization can decode. Every field has a default, so
 * keys missing from the input fall back to those values. Properties pairs each watch-next field
 * with a string that refers to item data.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * With all defaults, the feature is disabled and the key is empty. An empty JSON object still
 * decodes to a complete instance.
 */
@Serializable
data class WatchNext(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties(),
) {
    /**
     * Most defaults are wrapped in double braces, but posterImage, rating and genre are plain
     * dotted paths without braces.
     */
    @Serializable
    data class Properties(
        val itemId: String = "{{item.id}}",
        val title: String = "{{item.title}}",
        val description: String = "{{item.shortDescription}}",
        val subType: String = "{{item.subtype}}",
        val duration: String = "{{item.video.duration}}",
        val posterImage: String = "item.images.still.wide",
        val releaseDate: String = "{{item.releaseDate}}",
        val rating: String = "item.video.parentalRatings",
        val genre: String = "item.genres",
        val seriesId: String = "{{item.tvShow.id}}",
        val seriesName: String = "{{item.tvShow.title}}",
        val seasonId: String = "{{item.tvShowSeason.id}}",
        val seasonTitle: String = "{{item.tvShowSeason.title}}",
        val seasonNumber: String = "{{item.tvShowSeason.season.number}}",
        val next: String = "{{item.refs.next}}",
    )
}
