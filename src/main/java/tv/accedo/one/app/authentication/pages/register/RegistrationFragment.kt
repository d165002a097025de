/*
 * Runs the registration screen by rendering each view state that RegistrationViewModel emits: a
 * loading overlay, input fields built from the returned display, validation errors, or navigation
 * away once registration succeeds. The view binding exists only between onCreateView and
 * onDestroyView, so the state observer and the lifecycle callbacks all tolerate a null binding.
 * The input views are also shared with the navigation-graph-scoped PlanViewModel; they are
 * registered after each input render and in onStart, and unregistered in onStop. Submitting
 * collects every OneInput value into a map and dispatches it back to the view model.
 */
package tv.accedo.one.app.authentication.pages.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import api.ValidationException
import base.BaseFragment
import com.goalcast.goalcast.R
import com.goalcast.goalcast.databinding.RegistrationBinding
import buttons.style
import io.noties.markwon.Markwon
import javax.inject.Inject
import auth.LoginFragmentArgs
import plan.PlanViewModel
import registration.RegistrationArgs
import registration.RegistrationDirections
import registration.RegistrationViewModel
import state.ViewState
import binding.GlobalContext
import binding.create
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.basic.ButtonComponent
import ui.removeLinkUnderlines
import ui.showErrorDialog
import app.userdata.UserSettings
import app.config.FeatureFlags
import tv.accedo.one.core.model.config.General
import app.config.getColor
import extensions.hideKeyboard

class RegistrationFragment : BaseFragment() {

    @Inject
    lateinit var viewModelProvider: javax.inject.Provider<RegistrationViewModel>

    /**
     * The factory ignores modelClass and returns whatever the injected provider supplies.
     * viewModels calls the factory only when this fragment's store holds no instance yet, so the
     * provider is not asked again across configuration changes.
     */
    private val viewModel: RegistrationViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return viewModelProvider.get() as T
            }
        }
    }

    /**
     * Scoped to the authentication_navigation graph, so other destinations in that graph get this
     * same instance while the graph stays on the back stack.
     */
    private val planViewModel: PlanViewModel by navGraphViewModels(R.id.authentication_navigation)

    /**
     * Nullable because the view can be destroyed while the fragment lives on; onDestroyView clears
     * it.
     */
    private var binding: RegistrationBinding? = null

    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Built once per fragment instance; it serves both the screen-view and register analytics
     * events and the translations below.
     */
    private val bindingContext by lazy {
        GlobalContext.bindingContextOf(
            create("screen", mapOf("title" to "register", "type" to "register"))
        )
    }

    private val navArgs: RegistrationArgs by navArgs()

    override fun getContentView(): View? =
        binding?.contentContainer

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to the view lifecycle, so states redelivered after view recreation render into the
        // new binding; a state arriving with no binding is dropped.
        viewModel.viewState.observe(viewLifecycleOwner) { registerState ->
            val currentBinding = this.binding ?: return@observe
            // Switched off for every state and back on only while Loading.
            backPressedCallback().isEnabled = false

            activity?.hideKeyboard()

            when (registerState) {
                is ViewState.Loading -> {
                    currentBinding.loadingView.visibility = View.VISIBLE
                    backPressedCallback().isEnabled = true
                }

                is ViewState.Success -> {
                    getContentView()?.visibility = View.VISIBLE
                    currentBinding.loadingView.visibility = View.GONE

                    // Any metadata type other than these three strings matches no branch, leaving
                    // the views exactly as the previous state set them.
                    when (registerState.data.metadata.type) {
                        "success" -> {
                            analytics.track(
                                "action.register",
                                bindingContext.merge(viewModel.trackingData)
                                    .merge(GlobalContext)
                            )
                            view?.visibility = View.GONE

                            // With the IAP flag on, the user continues to home inside this
                            // activity; otherwise the whole hosting activity is finished.
                            if (FeatureFlags.hasIap(configRepository.getS3Config())) {
                                findNavController().navigate(RegistrationDirections.actionToHome())
                            } else {
                                requireActivity().finish()
                            }
                        }

                        "input" -> {
                            showInputs(
                                currentBinding.inputDisplayContainer,
                                currentBinding.submitButton,
                                registerState.data.display
                            )

                            // This runs after showInputs so the newly added input views are the
                            // ones registered; onStop unregisters them and onStart registers them
                            // again.
                            planViewModel.registerInputs(currentBinding.inputDisplayContainer.children)
                        }

                        "notification" -> Unit
                    }
                }

                is ViewState.Error -> {
                    currentBinding.loadingView.visibility = View.GONE

                    val throwable = registerState.data.cause
                    // Three outcomes: a ValidationException with field errors marks the inputs,
                    // one without errors shows its response message, and any other cause hides the
                    // form behind an error dialog.
                    if (throwable is ValidationException) {
                        getContentView()?.visibility = View.VISIBLE
                        val errors = throwable.response.error.validation

                        if (errors.isNotEmpty()) {
                            showValidationErrors(
                                currentBinding.inputDisplayContainer,
                                errors
                            )
                        } else {
                            showMessage(
                                currentBinding.inputDisplayContainer,
                                throwable.response.message
                            )
                        }
                    } else {
                        getContentView()?.visibility = View.GONE
                        showErrorDialog(this, configRepository, registerState.data)
                    }
                }
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        (fragment as? OneLegalDialogFragment)?.apply {
            setOnAccept { }
            setOnDecline { }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RegistrationBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // Clears the overlay so it is not left showing when the screen comes back before a new
        // state arrives.
        this.binding?.loadingView?.visibility = View.GONE
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        analytics.track("screen.view", bindingContext)
    }

    override fun onStart() {
        // Runs before a state redelivered on start replaces the inputs, so it registers the ones
        // that onStop unregistered.
        binding?.let { planViewModel.registerInputs(it.inputDisplayContainer.children) }
        super.onStart()
    }

    override fun onStop() {
        super.onStop()

        // Binding is normally still set here, since onStop precedes onDestroyView.
        planViewModel.unregisterInputs(binding?.inputDisplayContainer?.children)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The form stays hidden until a Success or a validation error makes it visible.
        getContentView()?.visibility = View.GONE

        // The views label lets the click lambda below pass this binding instead of the button
        // receiver.
        binding?.apply views@{
            this.loadingView.setShouldOverlay(true)

            pageTitle?.text = bindingContext.translate("registration.pageTitle")

            submitButton.apply {
                text = bindingContext.translate("iap.selectYourPlan")
                // Starts disabled.
                isEnabled = false
                style(ButtonComponent.Design.PRIMARY)
                setOnClickListener { submitInputs(this@views, it) }
            }

            loginLink.apply {
                val markwon = Markwon.builder(context)
                    .removeLinkUnderlines()
                    .build()

                // The loginLink translation is fed as an argument into the loginLinkMD template,
                // and Markwon renders the result as a link without underlines.
                text = markwon.toMarkdown(
                    bindingContext.translate(
                        "registration.loginLinkMD",
                        bindingContext.translate("registration.loginLink"),
                        1
                    )
                )
                setLinkTextColor(getColor(R.color.pageLinkForeground))
                visibility = View.VISIBLE

                setOnClickListener { onLoginLinkClick(it) }
            }

            ResourceLoader.loadAppImage(appLogo, ResourceLoader.AppImage.APP_LOGO)
        }

        // The legal terms are put to the user here too when the config lists registration among
        // their places; onAttachFragment hands the dialog its answers.
        val terms = configRepository.getS3Config().general.legal.termsAndConditions
        // The savedInstanceState check shows the dialog only on first creation; after recreation
        // the fragment manager restores the existing dialog, so it is not shown twice.
        if (savedInstanceState == null && terms.displayLocations.contains(General.Legal.TermsAndConditions.LOCATION_REGISTRATION)) {
            OneLegalDialogFragment.newInstance(OneLegalDialogFragment.MODE_CONFIRM).show(childFragmentManager, null)
        }
    }

    /**
     * Collects the values of all inputs and sends a submit action to [RegistrationViewModel].
     *
     * @param binding The binding object for accessing views.
     * @param itemView Form's submit btn's view.
     */
    private fun submitInputs(binding: RegistrationBinding, itemView: View) {
        // Children that are not OneInput are skipped, and each inputValue becomes one map entry.
        // If two inputs share a key, for example two named email, toMap keeps the later one.
        val inputMap = binding.inputDisplayContainer.children
            .filterIsInstance<OneInput>()
            .toList()
            .map { it.inputValue }
            .toMap()

        viewModel.dispatch(RegistrationViewModel.Action.Submit(inputMap))
    }

    private fun onLoginLinkClick(view: View) {
        val origin = navArgs.origin

        // Coming from login, the login screen is already below on the back stack, so popping
        // returns to it. Otherwise login is pushed with origin REGISTER, so the screens never
        // stack login-register-login.
        val isLogin = origin == "LOGIN"
        val navController = findNavController()

        if (isLogin) {
            navController.popBackStack()
        } else {
            navController.navigate(
                R.id.action_register_to_login,
                LoginFragmentArgs("REGISTER").toBundle()
            )
        }
    }
}
