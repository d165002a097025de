package tv.accedo.one.app.bootstrap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModelStore to a lazily created view model.
 */
class ComponentViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {

    /**
     * Reads the store on every call rather than capturing it once.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
