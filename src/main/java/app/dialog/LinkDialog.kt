/*
 * create() puts the link and title in the arguments bundle, so they survive the fragment being
 * recreated. onViewCreated reads them back, fills the title and link views and draws the link as a
 * QR bitmap.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.ui.QrCodeKt
import com.goalcast.goalcast.R
import com.journeyapps.barcodescanner.BarcodeEncoder
import dialogs.DialogFragmentBase

/**
 * Shows a link to open on another device: its URL and a QR code of it, under an optional title.
 */
class LinkDialog : DialogFragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_link, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing link argument becomes an empty string, so the text view and the QR call both
        // get a non-null String.
        val link = requireArguments().getString(ARG_LINK).orEmpty()
        val title = requireArguments().getString(ARG_TITLE)
        ViewCompat.requireViewById<TextView>(view, R.id.dialog_title).apply {
            text = title
            // A null title hides the view instead of leaving an empty line.
            isVisible = title != null
        }
        ViewCompat.requireViewById<TextView>(view, R.id.link_dialog_link).text = link
        // Width and height share one dimension, so the QR bitmap is square.
        val size = resources.getDimensionPixelSize(R.dimen.link_dialog_qr_size)
        ViewCompat.requireViewById<ImageView>(view, R.id.link_dialog_qr)
            .setImageBitmap(QrCodeKt.createQrBitmap(BarcodeEncoder(), requireContext(), link, size, size))
    }

    companion object {
        private const val ARG_LINK = "link"
        private const val ARG_TITLE = "title"

        fun create(link: String, title: String?): LinkDialog =
            LinkDialog().apply { arguments = bundleOf(ARG_LINK to link, ARG_TITLE to title) }
    }
}
