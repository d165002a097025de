/*
 * Models a Google IMA DAI advertisement that kotlinx.serialization picks by the "GOOGLE_IMA_DAI"
 * type name. Extras accepts pause-screen settings either as a nested taglessRequests object or as
 * flat slash-named string keys, and turns them into one TaglessRequests value.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GOOGLE_IMA_DAI")
data class AdvertisementGoogleImaDai(
    override val label: String = "",
    val extras: Extras = Extras(),
    val googleImaDai: GoogleImaDai = GoogleImaDai()
) : Advertisement() {

    @Serializable
    data class Extras(
        @SerialName("taglessRequests/pauseScreen/url")
        private val _pauseScreenTaglessUrl: String? = null,

        @SerialName("taglessRequests/pauseScreen/showAfterSeconds")
        private val _pauseScreenShowAfterSeconds: String = "0",

        @SerialName("taglessRequests/pauseScreen/enabled")
        private val _pauseScreenEnabled: String = "false",

        @SerialName("taglessRequests")
        private val _taglessRequests: TaglessRequests? = null,
    ) {
        /**
         * Built on first read. A nested object, when present, wins and the flat keys are ignored;
         * otherwise they are parsed, where enabled matches only the exact text "true", so "TRUE"
         * gives false.
         */
        val taglessRequests: TaglessRequests by lazy {
            _taglessRequests
                ?: TaglessRequests(
                    pauseAdScreen = PauseScreen(
                        enabled = _pauseScreenEnabled == "true",
                        showAfterSeconds = try {
                            _pauseScreenShowAfterSeconds.toLong()
                        } catch (e: Exception) {
                            // Text that does not parse as a Long, such as "5s" or "", yields 0
                            // seconds instead of failing.
                            0
                        },
                        url = _pauseScreenTaglessUrl
                    )
                )
        }
    }

    @Serializable
    data class TaglessRequests(
        val pauseAdScreen: PauseScreen?
    )

    @Serializable
    data class PauseScreen(
        val enabled: Boolean = false,
        val showAfterSeconds: Long = 0,
        val url: String?
    )

    @Serializable
    data class GoogleImaDai(
        val live: Boolean = false,
        val cmsId: String = "",
        val videoId: String = "",
        val apiKey: String = "",
        val assetKey: String = "",
        val adTagParameters: Map<String, String> = emptyMap(),
        val drms: List<VideoStream.Drm> = emptyList(),
        val streamTypes: List<String> = listOf("HLS")
    )
}
