package dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * A dialog fragment whose host can have a callback run once the dialog has been dismissed.
 */
abstract class DialogFragmentBase : AppCompatDialogFragment() {
    private var dismissCallback: (DialogFragmentBase.() -> Unit)? = null

    /**
     * Runs [callback] on this dialog once it has been dismissed.
     */
    fun onDismiss(callback: DialogFragmentBase.() -> Unit) {
        dismissCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dialog torn down only to be recreated with its activity has not been dismissed.
        if (activity?.isChangingConfigurations != true) dismissCallback?.invoke(this)
    }
}
