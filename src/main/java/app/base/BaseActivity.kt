/*
 * Gives every subclass a context whose font scale is capped, keeps a shared network-availability
 * value current while the activity is resumed, and records when the user last interacted. On
 * resume it checks at once and registers a callback for networks with internet capability. Each
 * callback event schedules a delayed recheck on the main thread, which writes the result only when
 * it changes. The callback is unregistered on pause, so registration follows the resume and pause
 * pairing.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.config.ObjectSink.consume
import app.config.isOnline
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.accedo.one.app.OneApplication

abstract class BaseActivity : DaggerAppCompatActivity() {

    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateNetworkState(1000L)
            }

            override fun onLost(network: Network) {
                updateNetworkState(100L)
            }
        }

    override fun attachBaseContext(newBase: Context?) {
        // Cap the system font scale so layouts don't break with very large fonts. A context made
        // for the capped configuration recomputes the scaled text metrics.
        val conf = newBase?.resources?.configuration
        // A scale of 1.3 becomes 1.15 on a copy of the configuration, leaving the original
        // untouched; 1.15 or less, or a null context, passes straight through.
        if (newBase != null && conf != null && conf.fontScale > 1.15f) {
            super.attachBaseContext(newBase.createConfigurationContext(Configuration(conf).apply { fontScale = 1.15f }))
            return
        }
        super.attachBaseContext(newBase)
    }

    override fun onPause() {
        // The same callback object is reused on each resume, so it has to be unregistered here
        // before it can be registered again.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Checks immediately so the value is correct on resume without waiting for a callback.
        updateNetworkState(0)
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    override fun onUserInteraction() {
        // Uptime is in milliseconds since boot and does not count deep sleep.
        OneApplication.recordInteraction(SystemClock.uptimeMillis())
    }

    private fun updateNetworkState(delay: Long = 0) {
        consume(
            lifecycleScope.launch(Dispatchers.Main) {
                // The job belongs to lifecycleScope, so a pending recheck is cancelled when the
                // activity is destroyed.
                delay(delay)
                val isOnline = isOnline()
                // The value is written only when it differs, because setting LiveData notifies
                // observers even when the value is unchanged.
                OneApplication
                    .isNetworkAvailable
                    .let { if (it.value != isOnline) (it as MutableLiveData).value = isOnline }
            }
        )
    }
}
