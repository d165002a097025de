package tv.accedo.one.app.bootstrap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModelStore to the lazily created cast view model.
 */
class CastViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore{

    /**
     * Reads the store on every call, so it is the same store the activity uses.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore

}
