/*
 * Hands ViewModelProvider the activity's injected CastViewModel instance, ignoring modelClass, so
 * only CastViewModel requests are served correctly.
 */
package tv.accedo.one.app.bootstrap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CastViewModelFactory (private val activity: BootstrapActivity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = activity.castViewModelProvider.get() as T

}
