@file:JvmName("PageScreens")

package app.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import app.config.repository.ConfigRepository
import app.remote.ApiResult

/**
 * Shows the splash screen (when the activity has one) for the device's default time.
 */
fun Activity.showSplash() {
    ActivityExtKt.showSplash(this)
}

/**
 * Shows the error dialog for [resource] over this fragment.
 */
fun Fragment.showErrorForResource(configRepository: ConfigRepository, resource: ApiResult.Failure<*>, tag: String? = null) =
    ErrorDialogKt.showErrorDialog(this, configRepository, resource, tag)
