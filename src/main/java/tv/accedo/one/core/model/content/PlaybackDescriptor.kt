/*
 * Models one playback as a kotlinx-serializable tree of nested data classes; every property has a
 * default, so input may omit any key and still decode to empty lists, empty strings, zeros or
 * null.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackDescriptor(
    val playbackInfo: PlaybackInfo = PlaybackInfo(),
    val refs: Refs = Refs(),
    val watched: Watched = Watched(),
    val markers: Markers = Markers(),
    val events: Events = Events()
) {
    @Serializable
    data class PlaybackInfo(
        val videoStreams: List<VideoStream> = emptyList(),
        val audioTracks: List<AudioTrack> = emptyList(),
        val subtitles: List<Subtitle> = emptyList(),
        val advertisements: List<Advertisement> = emptyList()
    )

    /**
     * Any missing reference decodes to an empty string, not null.
     */
    @Serializable
    data class Refs(
        val self: String = "",
        val next: String = "",
        val beacon: String = "",
        val interrupt: String = "",
        val resume: String = ""
    )

    @Serializable
    data class Watched(
        val date: String = "",
        val progress: Progress = Progress()
    ) {
        @Serializable
        data class Progress(
            val percentage: Int = 0,
            val seconds: Int = 0,
            val finished: Boolean = false
        )
    }

    /**
     * Only fullyWatched is nullable, so its absence decodes to null and stays distinct from zero,
     * whereas a missing end reads as 0.
     */
    @Serializable
    data class Markers(
        val end: Int = 0,
        val fullyWatched: Int? = null
    )
}
