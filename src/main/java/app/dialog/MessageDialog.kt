package app.dialog

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.config.loadDrawable
import com.goalcast.goalcast.R
import dialogs.DialogFragmentBase
import kotlinx.parcelize.Parcelize

/**
 * A dialog with an icon, a title, a message and one or two buttons. A button that carries an
 * action hands it to the host as a fragment result under [REQUEST_KEY] as it closes the dialog.
 */
class MessageDialog : DialogFragmentBase() {

    /**
     * A button's text and the action it carries, if any (e.g. "login", "subscribe").
     */
    @Parcelize
    data class Button(val text: String, val action: String?) : Parcelable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_message, container, false)

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        ViewCompat.requireViewById<TextView>(view, R.id.dialog_title).text = arguments.getString(ARG_TITLE)
        ViewCompat.requireViewById<TextView>(view, R.id.dialog_message).text = arguments.getString(ARG_MESSAGE)
        val icon = arguments.getString(ARG_ICON)?.let { requireContext().loadDrawable(it) }
        ViewCompat.requireViewById<ImageView>(view, R.id.dialog_icon).apply {
            setImageDrawable(icon)
            isVisible = icon != null
        }
        bind(ViewCompat.requireViewById(view, R.id.dialog_button_primary), arguments.getParcelable(ARG_PRIMARY))
        bind(ViewCompat.requireViewById(view, R.id.dialog_button_secondary), arguments.getParcelable(ARG_SECONDARY))
        ViewCompat.requireViewById<View>(view, R.id.dialog_button_primary).requestFocus()
    }

    private fun bind(view: android.widget.Button, button: Button?) {
        view.isVisible = button != null
        if (button == null) return
        view.text = button.text
        view.setOnClickListener {
            button.action?.let { parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to it)) }
            dismiss()
        }
    }

    companion object {
        const val REQUEST_KEY = "MessageDialog.action"
        const val KEY_ACTION = "action"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_PRIMARY = "buttonPrimary"
        private const val ARG_SECONDARY = "buttonSecondary"
        private const val ARG_ICON = "iconKey"

        /**
         * A dialog showing [title] and [message] as given, and the drawable named [iconKey].
         */
        fun create(title: String, message: String, buttonPrimary: Button, buttonSecondary: Button?, iconKey: String?): MessageDialog =
            MessageDialog().apply {
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_MESSAGE to message,
                    ARG_PRIMARY to buttonPrimary,
                    ARG_SECONDARY to buttonSecondary,
                    ARG_ICON to iconKey,
                )
            }
    }
}
