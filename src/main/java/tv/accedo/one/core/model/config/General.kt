/*
 * Models the general section of the app configuration as a tree of serializable data classes.
 * Every property has a default, so kotlinx.serialization can decode input that omits any key or
 * nested section and fill it with these defaults.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class General(
    val parentalGuidanceSystem: String = "",
    val analytics: Analytics = Analytics(),
    val legal: Legal = Legal(),
    val deeplink: Deeplink = Deeplink(),
    val screenOrientation: ScreenOrientation = ScreenOrientation(),
) {

    @Serializable
    data class Analytics(
        val playbackPercentages: List<Int> = listOf(),
    )

    @Serializable
    data class Legal(
        val termsAndConditions: TermsAndConditions = TermsAndConditions(),
    ) {
        @Serializable
        data class TermsAndConditions(
            val title: String = "general.legal.termsandconditions.title",
            val url: String = "",
            val html: String = "",
            val markdown: String = "",
            val version: String = "",
            val displayLocations: List<String> = listOf(),
        ) {
            /**
             * Named values for entries of displayLocations; the default empty list holds neither.
             */
            companion object {
                const val LOCATION_APP_START: String = "appStart"
                const val LOCATION_REGISTRATION: String = "registration"
            }
        }
    }

    @Serializable
    data class Deeplink(
        val loginRequiredForPlayback: Boolean = false,
    )

    @Serializable
    data class ScreenOrientation(
        val mobile: Orientation = Orientation.UNSPECIFIED,
        val tablet: Orientation = Orientation.UNSPECIFIED,
    ) {
        enum class Orientation {
            PORTRAIT,
            LANDSCAPE,
            UNSPECIFIED,
        }
    }
}
