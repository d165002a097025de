/*
 * Inflates the prompt with translated texts and routes both buttons and a cancel through one
 * private answer method, so the host gets a single callback however the dialog closes.
 */
package dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import binding.GlobalContext
import com.goalcast.goalcast.databinding.StillWatchingDialogBinding

/**
 * Asks whether anyone is still watching. The answer goes once to [onYesClicked] or [onNoClicked];
 * dismissing the dialog answers no.
 */
class StillWatchingDialog : DialogFragment() {
    var onYesClicked: (() -> Unit)? = null
    var onNoClicked: (() -> Unit)? = null
    private var answered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StillWatchingDialogBinding.inflate(inflater, container, false)
        binding.textTitle.text = GlobalContext.translate("stillWatching.title")
        binding.buttonYes.text = GlobalContext.translate("stillWatching.yes")
        binding.buttonNo.text = GlobalContext.translate("stillWatching.no")
        binding.buttonYes.setOnClickListener { answer(onYesClicked) }
        binding.buttonNo.setOnClickListener { answer(onNoClicked) }
        // Focus starts on the yes button, so a first press on a remote's centre key answers yes.
        binding.buttonYes.requestFocus()
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        answer(onNoClicked)
    }

    private fun answer(callback: (() -> Unit)?) {
        // The flag is set before dismissing, so any later click or cancel while the dialog closes
        // returns here and no second callback runs.
        if (answered) return
        answered = true
        // Dismissing with state loss allowed lets the answer go through even after the host has
        // saved its state, and the callback runs only once the dismissal is requested.
        dismissAllowingStateLoss()
        callback?.invoke()
    }

    companion object {
        fun newInstance(): StillWatchingDialog = StillWatchingDialog()
    }
}
