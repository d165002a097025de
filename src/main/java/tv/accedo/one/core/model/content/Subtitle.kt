package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Represents a Subtitle with a source [url] and content [type].
 * @property url the source url
 * @property languageCode the Language code
 * @property type the specific [SubtitleType]
 * @property internalId a generated id, not part of equality or copy
 */
@Serializable
data class Subtitle(
    val url: String,
    val type: SubtitleType = SubtitleType.UNKNOWN,
    val languageCode: String = "",
    val label: String = "",
    val kind: String = ""
) {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; every instance,
     * copies included, gets a fresh random id.
     */
    val internalId: String = "internal/" + UUID.randomUUID()

    /**
     * Represents the type of subtitle file.
     */
    enum class SubtitleType {
        // The default type; toMimeType returns an empty string for it and for SAMI.
        UNKNOWN,
        TTML,
        SAMI,
        SUB_RIP,
        WEBVTT,
        MP4TT;

        /**
         * Returns the specific Mime type of the enum value.
         */
        fun toMimeType(): String =
            when (this) {
                TTML -> "application/ttml+xml"
                SUB_RIP -> "application/x-subrip"
                WEBVTT -> "text/vtt"
                MP4TT -> "application/x-mp4-vtt"
                else -> ""
            }

    }
}
