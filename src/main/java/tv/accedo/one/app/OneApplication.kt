package tv.accedo.one.app

import android.app.Application

/**
 * The application; for now it only holds the time of the user's last interaction, which the
 * still-watching check reads.
 */
class OneApplication : Application() {
    companion object {
        /**
         * The uptime (SystemClock.uptimeMillis) of the user's last interaction; 0 before any.
         */
        var lastInteractionTime: Long = 0L
            private set

        @JvmStatic
        fun recordInteraction(uptimeMillis: Long) {
            lastInteractionTime = uptimeMillis
        }
    }
}
