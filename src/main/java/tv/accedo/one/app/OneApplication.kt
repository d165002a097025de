package tv.accedo.one.app

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.deviceType
import app.config.isOnline
import binding.GlobalContext
import binding.entry
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector_Factory
import tv.accedo.one.core.imageloader.ResourceLoader

/**
 * The application: injects the app's parts, holds the network state and the time of the user's
 * last interaction, and puts the platform's values into the global binding context.
 */
class OneApplication : DaggerApplication() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> = injection.DaggerAppComponent.factory().create(this)

    override fun onCreate() {
        super.onCreate()
        ResourceLoader.applicationContext = this
        val metrics = resources.displayMetrics
        GlobalContext.post(
            entry(
                "platform",
                mapOf(
                    "device" to deviceType(),
                    "model" to Build.MODEL,
                    "osVersion" to Build.VERSION.RELEASE,
                    "resolution" to "${metrics.widthPixels}x${metrics.heightPixels}",
                )
            )
        )
        // Activities keep this current through their network callbacks (BaseActivity).
        (isNetworkAvailable as MutableLiveData).value = isOnline()
    }


    companion object {
        /**
         * Whether the device is online; a MutableLiveData that BaseActivity sets on each change.
         */
        val isNetworkAvailable: LiveData<Boolean> = MutableLiveData()

        /**
         * The uptime (SystemClock.uptimeMillis) of the user's last interaction; 0 before any.
         */
        var lastInteractionTime: Long = 0L
            private set

        fun recordInteraction(uptimeMillis: Long) {
            lastInteractionTime = uptimeMillis
        }
    }
}
