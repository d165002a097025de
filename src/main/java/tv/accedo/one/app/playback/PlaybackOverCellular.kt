/*
 * Publishes through allowedLiveData whether playback may use the current network, computing the
 * value on creation and again whenever the system reports a change in network capabilities. It
 * observes its lifecycle owner: the network callback is registered on resume and unregistered on
 * pause. Callback results are computed on a background dispatcher and posted to the LiveData. The
 * answer combines the device type, the offline feature flag, a stored user preference and whether
 * the active network is metered.
 */
package tv.accedo.one.app.playback

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.net.ConnectivityManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.config.repository.ConfigRepository
import app.config.FeatureFlags
import app.config.isPhone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.userdata.UserSettings

class PlaybackOverCellular(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val configRepository: ConfigRepository,
    private val preferencesDataStore: UserSettings
) : LifecycleObserver {

    /**
     * Starts as true, so observers see "allowed" before the first computed value arrives.
     */
    private val cellularAllowedState = MutableLiveData<Boolean>(true)
    val allowedLiveData: LiveData<Boolean> = cellularAllowedState

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Matches any internet-capable network, not only cellular, so changes on Wi-Fi also trigger a
     * recheck.
     */
    private val cellularRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    private val connectivityNetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Runs in lifecycleScope on Dispatchers.Default, so the config and preference reads
            // stay off the main thread; postValue is needed because this is not the main thread.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                cellularAllowedState.postValue(canPlayOverCellular())
            }
        }

    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // Unlike the callback, this first computation runs on whatever thread constructs the
        // object.
        cellularAllowedState.postValue(canPlayOverCellular())
    }

    private fun canPlayOverCellular(): Boolean {
        val isPhone = context.isPhone
        val hasOfflineFeature = FeatureFlags.isOfflineAvailable(configRepository.getS3Config(), context)

        val canPlayOverCellular =
            preferencesDataStore.getBoolean(
            "play_over_cellular",
            true
        )

        val isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)

        // For example, a phone on a metered network with the preference off gives false; the same
        // phone on unmetered Wi-Fi gives true; a non-phone with the offline feature gives true
        // whatever the network or preference.
        return (!isPhone && hasOfflineFeature) || canPlayOverCellular || !isMetered
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Resume and pause must stay paired, because ConnectivityManager throws when asked to
        // unregister a callback that is not registered.
        connectivityManager.registerNetworkCallback(
            /* request = */ cellularRequest,
            /* networkCallback = */ connectivityNetworkCallback
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        connectivityManager.unregisterNetworkCallback(
            /* networkCallback = */ connectivityNetworkCallback
        )
    }
}
