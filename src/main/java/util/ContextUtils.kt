package util

import android.content.Context
import app.config.isOnline
import app.config.isTv

/**
 * What the device offers right now.
 */
object ContextUtils {
    /** Whether the active network reaches the internet. */
    fun isNetworkAvailable(context: Context): Boolean = context.isOnline()

    /** Whether this is a TV. */
    fun isTelevision(context: Context): Boolean = context.isTv()
}
