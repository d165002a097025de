/*
 * A Dagger-injected dialog fragment that builds its content from the S3 config's terms each time
 * its view is created. The mode reaches it only through the arguments set in newInstance, and
 * onCreate reads it to decide whether back or an outside touch can dismiss it. The host sets the
 * accept and decline callbacks as plain fields. Each button calls its callback, if one is set, and
 * then dismisses; accept first stores the terms' version in the user settings.
 */
package tv.accedo.one.app.dialogs

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import app.config.repository.ConfigRepository
import app.ui.MarkwonKt
import app.ui.TextViewLinksKt
import app.userdata.UserSettings
import binding.GlobalContext
import com.goalcast.goalcast.R
import dagger.android.support.DaggerAppCompatDialogFragment
import io.noties.markwon.Markwon
import javax.inject.Inject

/**
 * The legal terms of the S3 config (general.legal.termsAndConditions), as markdown or as a link,
 * to accept or decline. Accepting stores the terms' version as the one the user accepted.
 */
class OneLegalDialogFragment : DaggerAppCompatDialogFragment() {

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var userSettings: UserSettings

    private var onAccept: (() -> Unit)? = null
    private var onDecline: (() -> Unit)? = null

    fun setOnAccept(callback: () -> Unit) {
        onAccept = callback
    }

    fun setOnDecline(callback: () -> Unit) {
        onDecline = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asked to confirm, the user can only leave by accepting or declining.
        isCancelable = arguments?.getString(ARG_MODE) != MODE_CONFIRM
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_legal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val terms = configRepository.getS3Config().general.legal.termsAndConditions
        ViewCompat.requireViewById<TextView>(view, R.id.dialog_title).text = GlobalContext.translate(terms.title)
        val content = ViewCompat.requireViewById<TextView>(view, R.id.dialog_message)
        // Markdown wins; the URL is shown only when the markdown text is empty.
        if (terms.markdown.isNotEmpty()) {
            // Renders the markdown into the message view with a Markwon set up through
            // usePlainLinks.
            MarkwonKt.usePlainLinks(Markwon.builder(requireContext())).build().setMarkdown(content, terms.markdown)
        } else {
            content.text = terms.url
            // Linkify turns web URLs in the text into clickable link spans, and stripUrlUnderlines
            // is then applied to the same view.
            Linkify.addLinks(content, Linkify.WEB_URLS)
            TextViewLinksKt.stripUrlUnderlines(content, content)
        }
        // Set after both branches so the link spans respond to taps whichever one ran.
        content.movementMethod = LinkMovementMethod.getInstance()
        ViewCompat.requireViewById<Button>(view, R.id.dialog_button_primary).apply {
            text = GlobalContext.translate("general.legal.termsandconditions.accept")
            setOnClickListener {
                // Stored before the callback runs, so the host already sees the accepted version
                // when onAccept is called.
                userSettings.setLegalTermsVersion(terms.version)
                onAccept?.invoke()
                dismiss()
            }
            // Accept takes focus when the view is built, so it is the focused button at first.
            requestFocus()
        }
        ViewCompat.requireViewById<Button>(view, R.id.dialog_button_secondary).apply {
            text = GlobalContext.translate("general.legal.termsandconditions.decline")
            setOnClickListener {
                onDecline?.invoke()
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The mode in which the terms must be accepted or declined before going on.
         */
        const val MODE_CONFIRM = "CONFIRM"
        /**
         * Read only in onCreate. Any value other than MODE_CONFIRM, or no argument at all, leaves
         * the dialog cancelable.
         */
        private const val ARG_MODE = "mode"

        /**
         * Only instances made here carry a mode; one built another way has no arguments and stays
         * cancelable.
         */
        fun newInstance(mode: String): OneLegalDialogFragment =
            OneLegalDialogFragment().apply { arguments = bundleOf(ARG_MODE to mode) }
    }
}
