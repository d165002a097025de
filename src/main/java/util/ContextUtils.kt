package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.isTv

/**
 * What the device offers right now.
 */
object ContextUtils {
    /** Whether the active network reaches the internet. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** Whether this is a TV. */
    fun isTelevision(context: Context): Boolean = context.isTv()
}
