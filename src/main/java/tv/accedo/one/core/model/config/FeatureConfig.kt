package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Represents the feature configuration for the app.
 */
@Serializable
data class FeatureConfig(
    val analytics: Analytics = Analytics(),
    val authentication: Authentication = Authentication(),
    val playback: Playback = Playback(),
) {
    /**
     * Feature configuration for the playback.
     */
    @Serializable
    data class Playback(
        val stillWatching: StillWatching = StillWatching(),
    ) {
        /**
         * Off by default, so the feature stays disabled unless the config turns it on.
         */
        @Serializable
        data class StillWatching(
            /**
             * Whether the still watching feature is enabled or not.
             */
            val enabled: Boolean = false,

            /**
             * The maximum period of time in which playback can take place without interaction input from user.
             *
             * Represented as a string in the following format: \d+s (e.g: '60s')
             */
            val inactivityThreshold: String = "",
        ) {
            /**
             * Computed once, on first read, and cached for the life of this instance. The parsed
             * seconds are multiplied by 1,000 to give milliseconds.
             */
            val inactivityThresholdMillis: Long by lazy {
                try {
                    inactivityThreshold.trimEnd('s').toLong() * 1_000
                } catch (e: NumberFormatException) {
                    // Any value that fails to parse as a number gives 0 instead of failing. Only
                    // NumberFormatException is caught, so other exceptions reach the caller.
                    0
                }
            }
        }
    }

    /**
     * Feature configuration for the Analytics feature.
     */
    @Serializable
    data class Analytics(
        val eventBatch: EventBatch = EventBatch(),
    ) {
        @Serializable
        data class EventBatch(
            /**
             * The endpoint for all event batch requests.
             */
            val endpoint: String = "",

            /**
             * The maximum age the event can have.
             *
             * Represented as a string in the following format: \d+s (e.g: '604800s' for 7 days)
             */
            val maxEventAge: String = "1209600s",

            /**
             * The maximum size the event batch body can be.
             */
            val maxEventBatchBodySize: String = "1MB",

            /**
             * The maximum number of events allowed in single batch.
             */
            val maxEventsInBatch: Int = 100,

            /**
             * The maximum period of time for an event to wait before the event batch is flushed.
             *
             * Represented as a string in the following format: \d+s (e.g: '60s')
             */
            val maxWaitBeforeFlush: String = "100s",
        ) {
            /**
             * Cached on first read, like inactivityThresholdMillis. A value that fails to parse
             * falls back to 14 days rather than 0.
             */
            val maxEventAgeMillis: Long by lazy {
                try {
                    maxEventAge.trimEnd('s')
                        .toLong() * 1_000
                } catch (e: NumberFormatException) {
                    // 14 × 24 × 60 × 60 × 1,000 = 1,209,600,000 ms. This matches the default
                    // "1209600s" × 1,000, so an unparsable value and the default give the same
                    // age. The product fits in Int before it is widened to Long.
                    14 * 24 * 60 * 60 * 1_000 // 14 days
                }
            }
        }
    }

    /**
     * Feature configuration for the authentication feature.
     */
    @Serializable
    data class Authentication(
        val standard: Standard = Standard(),
        val tve: Tve = Tve(),
        val secondScreen: SecondScreen = SecondScreen(),
    ) {
        /**
         * Every flag defaults to false, so a missing section leaves that login path disabled.
         */
        @Serializable
        data class Standard(
            val forgotPassword: ForgotPassword = ForgotPassword(),
            val registration: Registration = Registration(),
            val login: Login = Login(),
            val enabled: Boolean = false,
        ) {
            @Serializable
            data class Login(
                val onSecondScreen: Boolean = false,
                val onDevice: Boolean = false,
                val enabled: Boolean = false,
            )

            @Serializable
            data class Registration(
                val onDevice: Boolean = false,
                val enabled: Boolean = false,
            )

            @Serializable
            data class ForgotPassword(
                val submitBehavior: String = "",
                val onDevice: Boolean = false,
                val enabled: Boolean = false,
            )
        }

        @Serializable
        data class Tve(
            val onSecondScreen: Boolean = false,
            val onDevice: Boolean = false,
            val enabled: Boolean = false,
        )

        @Serializable
        data class SecondScreen(
            val enabled: Boolean = false,
        )
    }
}
