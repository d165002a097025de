package playback

import android.widget.ImageView
import android.widget.TextView
import app.config.BindingContextHelpers
import app.config.ContentUtilsKt
import app.config.repository.PlaybackItem
import app.plugins.PluginLoader
import binding.GlobalContext
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.PlaybackDescriptor

/**
 * Time and item helpers of the playback features: positions in content seconds, the end-screen and
 * completion checks, and an item's card.
 */
object PlaybackTimeUtils {
    /**
     * The player's [seconds] in the content's own seconds. The players here put no ads into the
     * stream, so the two are the same.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun toContentSeconds(player: PluginLoader.PlayerBundle, seconds: Long): Int = seconds.toInt()

    /** [seconds] in milliseconds. */
    @JvmStatic
    fun toMillis(seconds: Int): Long = seconds.toMillis()

    /** The content second [player] is at. */
    private fun position(player: PluginLoader.PlayerBundle): Int =
        toContentSeconds(player, player.videoPlayer.currentPosition / 1000)

    /**
     * Whether the end screen is due: the credits have started ([markers] `end`, when set) or fewer than
     * [END_SCREEN_SECONDS] are left.
     */
    @JvmStatic
    fun shouldShowEndScreen(player: PluginLoader.PlayerBundle, markers: PlaybackDescriptor.Markers): Boolean {
        val duration = toContentSeconds(player, player.videoPlayer.duration / 1000)
        val start = if (markers.end > 0) markers.end else duration - END_SCREEN_SECONDS
        return duration > 0 && position(player) >= start
    }

    /**
     * Whether the item counts as watched: [player] has reached [threshold] seconds (a threshold of 0
     * means the very end).
     */
    @JvmStatic
    fun isCompleted(player: PluginLoader.PlayerBundle, threshold: Int): Boolean {
        val end = if (threshold > 0) threshold else toContentSeconds(player, player.videoPlayer.duration / 1000)
        return end > 0 && position(player) >= end
    }

    /** Whether [items] hold an episode of a show. */
    @JvmStatic
    fun containsEpisodes(items: List<ContentItem>): Boolean =
        items.any { it.subtype == ContentItem.SUBTYPE_TV_SHOW_EPISODE }

    /** The item [playbackItem] plays. */
    @JvmStatic
    fun toContentItem(playbackItem: PlaybackItem): ContentItem = playbackItem.toContentItem()

    /**
     * Shows [item] on a card: its title, its [image] (a template or a key path, see [imageUrl]; none
     * when empty) and its episode number and length.
     */
    @JvmStatic
    fun bindItem(item: ContentItem, title: TextView, imageView: ImageView, image: String, metadata: TextView) {
        title.text = item.title.orEmpty()
        if (image.isNotEmpty()) {
            ResourceLoader.loadImage(imageView, imageUrl(GlobalContext.withItem(item), image))
        }
        val episode = item.episodeNumber?.let { episode ->
            item.tvShowSeasonSeasonNumber?.let { "S$it E$episode" } ?: "E$episode"
        }
        val length = item.videoDuration?.takeIf { it > 0 }?.let { "${(it + 59) / 60} min" }
        metadata.text = listOfNotNull(episode, length).joinToString(" · ")
    }

    /**
     * The image URL that [image] names in [context]: a template is resolved; a key path gives the text
     * there, or the URL of the first image in the list there.
     */
    @JvmStatic
    fun imageUrl(context: BindingContext, image: String): String =
        if (image.contains("{{")) {
            context.resolve(image)
        } else {
            ContentUtilsKt.getValueByKeyPath(context.values, image.split(".")) as? String
                ?: BindingContextHelpers.getUrl(context, image)
        }

    /** Seconds before the end at which the end screen shows when the item has no end marker. */
    private const val END_SCREEN_SECONDS = 20
}
