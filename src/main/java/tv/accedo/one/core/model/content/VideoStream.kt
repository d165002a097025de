/*
 * Describes one playable video stream as a serializable value, with nested types for DRM
 * licensing, player feature flags and ad data. Every field has a default except Drm.type, so a
 * decoded object can leave out any other key.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class VideoStream(
    val url: String = "",
    val streamType: StreamType = StreamType.DASH,
    val containerType: ContainerType = ContainerType.UNKNOWN,
    val resolution: Resolution = Resolution.UNKNOWN,
    val label: String = "",
    val live: Boolean = false,
    val drms: List<Drm> = emptyList(),
    val playerFeatures: PlayerFeatures = PlayerFeatures(),
    val extras: Extras? = null
) {
    enum class StreamType {
        HTTP,
        HLS,
        DASH,
        MSS,
        RTSP,
        RTP,
        UNKNOWN
    }

    enum class ContainerType {
        UNKNOWN,
        MP4,
        MPEG_PS,
        MPEG_TS,
        MXF,
        QTFF,
        WEBM,
        HLS_M3U8
    }

    /**
     * Sorting ascending by order puts ADAPTIVE (0) first, then UHD_8K, UHD_4K, HD and SD, with
     * UNKNOWN (5) last.
     */
    enum class Resolution(val order: Int) {
        ADAPTIVE(0),
        UHD_8K(1),
        UHD_4K(2),
        HD(3),
        SD(4),
        UNKNOWN(5);
    }

    /**
     * type is a free string with no default, so it must be present when decoding; the DRM_TYPE
     * constants below give two values it may hold.
     */
    @Serializable
    data class Drm(
        val type: String,
        val token: String = "",
        val licenseUrl: String = "",
        val licenseTokenHeaders: List<LicenseTokenHeader> = emptyList(),
    ) {
        @Serializable
        data class LicenseTokenHeader(
            val name: String = "",
            val value: String = ""
        )
    }

    @Serializable
    data class PlayerFeatures(
        val trickPlay: Boolean = true
    )

    @Serializable
    data class Extras(
        val adId: String = "",
        val adCuePoints: List<Long> = emptyList(),
        val adBreakId: String = "",
    )

    companion object {
        const val DRM_TYPE_WIDEVINE = "WIDEVINE"
        const val DRM_TYPE_FAIRPLAY = "FAIRPLAY"
    }
}
