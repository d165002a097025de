/*
 * Hands ViewModelProvider the injected BootstrapViewModel instance, ignoring modelClass, so only
 * BootstrapViewModel requests are served correctly.
 */
package tv.accedo.one.app.bootstrap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BootstrapViewModelFactory(private val activity: BootstrapActivity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = activity.viewModelProvider.get() as T

}
