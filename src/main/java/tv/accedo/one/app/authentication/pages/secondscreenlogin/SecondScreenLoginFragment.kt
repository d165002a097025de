/*
 * Shows the second-device sign-in screen and drives its views from the states of
 * SecondScreenLoginViewModel. The view model comes from the injected Provider through a viewModels
 * factory. The view binding is held only between onCreateView and onDestroyView. Once the view
 * exists, the fragment observes the view model's state and switches views for each state: the
 * progress bar, the code and QR code, a message, closing the activity, or an error dialog.
 */
package tv.accedo.one.app.authentication.pages.secondscreenlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.QrCodeKt
import base.BaseFragment
import binding.GlobalContext
import binding.create
import com.goalcast.goalcast.R
import com.goalcast.goalcast.databinding.FragmentSecondScreenLoginBinding
import com.journeyapps.barcodescanner.BarcodeEncoder
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse.SecondScreenAuthStatus
import ui.showActivityErrorDialog
import javax.inject.Inject
import javax.inject.Provider

/**
 * Sign-in on another device: shows the code and a QR code of the page where it is entered, and
 * closes the flow once the other device completed it.
 */
class SecondScreenLoginFragment : BaseFragment() {

    @Inject
    lateinit var viewModelProvider: Provider<SecondScreenLoginViewModel>

    /**
     * The factory ignores modelClass and returns whatever the injected Provider gives. viewModels
     * keeps that instance in the fragment's store, so a recreated view reuses it, and its poll
     * keeps running.
     */
    private val viewModel: SecondScreenLoginViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    /**
     * Non-null only while the view exists. Callbacks read it and return early when it is null.
     */
    private var binding: FragmentSecondScreenLoginBinding? = null

    /**
     * Built on first use by merging a "screen" entry into GlobalContext. It serves both the
     * analytics events and the screen's translations.
     */
    private val bindingContext by lazy {
        GlobalContext.merge(create("screen", mapOf("title" to "secondScreenLogin", "type" to "secondScreenLogin")))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSecondScreenLoginBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        analytics.track("screen.view", bindingContext)
    }

    override fun getContentView(): View? = binding?.content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        views.progress.setShouldOverlay(true)
        views.titleText.text = bindingContext.translate("secondScreen.title")

        // Bound to viewLifecycleOwner, so updates stop with the view. A view created again
        // receives the latest state at once, for example the code already requested.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val currentBinding = binding ?: return@observe
            // The progress bar is visible only in Loading; every other state hides it.
            currentBinding.progress.visibility = if (state is SecondScreenLoginViewModel.State.Loading) View.VISIBLE else View.GONE
            when (state) {
                is SecondScreenLoginViewModel.State.Loading -> getContentView()?.visibility = View.GONE
                is SecondScreenLoginViewModel.State.Code -> {
                    getContentView()?.visibility = View.VISIBLE
                    // The instructions are translated against a context holding only "code" and
                    // "url", not against GlobalContext.
                    val code = state.config.codeEntry.code
                    val secondScreen = state.config.secondScreen
                    val values = BindingContext(mapOf("code" to code, "url" to secondScreen.url))
                    currentBinding.instructionsText.text = values.translate("secondScreen.instructions")
                    currentBinding.codeText.text = code
                    val size = resources.getDimensionPixelSize(R.dimen.auth_qr_code_size)
                    // When qrCodeUrl is empty the QR code encodes directUrl instead: with
                    // qrCodeUrl "" and directUrl "x", the image encodes "x".
                    val link = secondScreen.qrCodeUrl.ifEmpty { secondScreen.directUrl }
                    currentBinding.qrCode.setImageBitmap(QrCodeKt.createQrBitmap(BarcodeEncoder(), requireContext(), link, size, size))
                    currentBinding.messageText.visibility = View.GONE
                }
                is SecondScreenLoginViewModel.State.Completed -> {
                    analytics.track("action.login", bindingContext)
                    // Finishing the activity closes the whole sign-in flow, not only this screen.
                    requireActivity().finish()
                }
                is SecondScreenLoginViewModel.State.Ended -> {
                    // Once the code has ended it cannot be entered any more, so the code and QR
                    // code give way to the message.
                    currentBinding.qrCode.visibility = View.GONE
                    currentBinding.codeText.visibility = View.GONE
                    currentBinding.messageText.visibility = View.VISIBLE
                    currentBinding.messageText.text = when (state.status) {
                        // Only EXPIRED gets the expired text. Every other Ended status gets the
                        // canceled text, which falls back to "The code was canceled." when there
                        // is no translation.
                        SecondScreenAuthStatus.EXPIRED -> bindingContext.translate("secondScreen.expired")
                        else -> bindingContext.translate("secondScreen.canceled", "The code was canceled.", 1)
                    }
                }
                is SecondScreenLoginViewModel.State.Error -> showActivityErrorDialog(configRepository, state.failure)
            }
        }
    }
}
