package store

import android.content.Context
import co.cytero.app.BuildConfig

/**
 * The app's page in its store, where an update is installed.
 */
object AppStore {
    /** The store link of the build (BuildConfig's store URL). */
    @Suppress("UNUSED_PARAMETER")
    fun getUpdateLink(context: Context): String = BuildConfig.CONFIG.storeUrl
}
