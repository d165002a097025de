/*
 * Runs the login screen: it builds the form from the view model's state and sends the values the
 * user enters back to it. onViewCreated sets up translated labels, the submit button and the
 * forgot-password, register and second-screen links that config switches on or off.
 * onActivityCreated dispatches Init and then observes state: Loading shows the overlay spinner,
 * Success either renders inputs or records the login and closes the activity, and Error shows
 * field errors, a message or an activity error dialog. The binding exists only between
 * onCreateView and onDestroyView, so later uses check it for null first.
 */
package tv.accedo.one.app.authentication.pages.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import auth.LoginFragmentArgs
import auth.LoginViewModel
import base.BaseFragment
import buttons.style
import com.goalcast.goalcast.R
import api.ValidationException
import extensions.hideKeyboard
import extensions.isForgotPasswordEnabled
import extensions.isRegistrationEnabled
import app.config.getColor
import extensions.toThemedIconName
import io.noties.markwon.Markwon
import loginstate.LoginState
import registration.RegistrationArgs
import secondscreen.SecondScreenLoginArgs
import binding.create
import binding.GlobalContext
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.basic.ButtonComponent
import ui.removeLinkUnderlines
import ui.showActivityErrorDialog
import ui.showMessageDialog
import com.goalcast.goalcast.databinding.FragmentLoginBinding
import javax.inject.Inject
import javax.inject.Provider

class LoginFragment : BaseFragment() {

    /**
     * Called by the factory below, and only when the fragment's ViewModelStore has no
     * LoginViewModel yet, so one instance lasts across configuration changes.
     */
    @Inject
    lateinit var viewModelProvider: Provider<LoginViewModel>

    /**
     * Set in onCreateView and cleared in onDestroyView; null whenever no view exists.
     */
    private var binding: FragmentLoginBinding? = null

    // The view model instance is supplied by the injected provider
    private val viewModel: LoginViewModel by viewModels {
        // Ignores modelClass and returns the provider's instance; the unchecked cast holds because
        // this delegate only ever asks for LoginViewModel.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return viewModelProvider.get() as T
            }
        }
    }

    /**
     * args.screen names the screen that opened this one, which decides whether the register and
     * second-screen links pop back or navigate forward.
     */
    private val args: LoginFragmentArgs by navArgs()
    /**
     * Built once on first use, adding screen title and type to the root context; it serves both
     * translations and analytics events.
     */
    private val bindingContext by lazy {
        GlobalContext.root.merge(
            create("screen", mapOf("title" to "login", "type" to "login"))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding releases the destroyed view hierarchy; onPause, onViewCreated and
        // the state observer all check for null.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Tracked on each resume, so coming back from another screen records a new view.
        analytics.track("screen.view", bindingContext)
    }

    override fun onPause() {
        // A spinner still showing from Loading is hidden on pause; the next Loading state makes it
        // visible again.
        binding?.progress?.let { it.visibility = View.GONE }
        super.onPause()
    }

    override fun getContentView(): View? = binding?.content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The form stays hidden until a Success state or a validation error makes it visible.
        getContentView()?.visibility = View.GONE

        with(binding) {
            this ?: return@with

            progress.setShouldOverlay(true)
            titleText?.text = bindingContext.translate("login.pageTitle")
            loginButton.text = bindingContext.translate("button.login")
            loginButton.style(ButtonComponent.Design.PRIMARY)
            // Starts disabled; showInputs receives the button along with the input container.
            loginButton.isEnabled = false

            loginButton.setOnClickListener {
                // Only OneInput children are collected, so other views in the container add
                // nothing to the submission.
                val changedInputs = inputDisplayContainer
                    .children
                    .filter { it is OneInput }
                    .map { it as OneInput }
                    .toList()

                // Each input gives a key/value pair; if two inputs share a key, toMap keeps the
                // later one.
                val inputValues = changedInputs
                    .map { it.getInputValue() }
                    .toMap()

                viewModel.dispatch(LoginViewModel.Action.Submit(inputValues))
            }

            forgotPasswordLink?.apply {
                visibility = if (configRepository.getAuthConfig().isForgotPasswordEnabled()) View.VISIBLE else View.GONE
                text = bindingContext.translate("login.forgotPasswordLink")
                setOnClickListener {
                    // Forgot-password opens a dialog built from translation keys instead of moving
                    // to another screen.
                    showMessageDialog(
                        "login.forgotPasswordLink",
                        "forgotPassword.simpleDialog.message",
                        "button.dismiss",
                        "update_password".toThemedIconName()
                    )
                }
            }

            registerLink.apply {
                val context = registerLink.context
                val markdownBuilder = Markwon.builder(context).removeLinkUnderlines()
                // The translated link label is passed into the registerLinkMD template, and the
                // result is rendered as Markdown with link underlines removed.
                registerLink.text = markdownBuilder.build().toMarkdown(
                    bindingContext.translate(
                        "login.registerLinkMD",
                        bindingContext.translate("login.registerLink"),
                        1
                    )
                )
                registerLink.setLinkTextColor(registerLink.getColor(R.color.pageLinkForeground))

                registerLink.setOnClickListener {
                    val navigator = findNavController()

                    // Since it is possible to navigate from the Login screen to Register
                    // and vice versa, check whether to navigate back or to forward:
                    if (args.screen == "REGISTER") {
                        // Returns to previous screen
                        navigator.popBackStack()
                    } else {
                        // Moves forward to next screen
                        navigator.navigate(
                            R.id.action_login_to_register,
                            RegistrationArgs("LOGIN").toBundle()
                        )
                    }
                }

                // Visibility is set last from the auth config; the listener stays attached even
                // when the link is hidden.
                visibility = if (configRepository.getAuthConfig().isRegistrationEnabled()) View.VISIBLE else View.GONE
            }

            appLogo.apply {
                // Fills the logo view with the app's logo image resource.
                ResourceLoader.load(this, ResourceLoader.AppImage.APP_LOGO)
            }

            loginOnOtherDevice?.apply {
                visibility = if (configRepository.getAppConfig().featureConfig.authentication.secondScreen.enabled) View.VISIBLE else View.GONE
                text = bindingContext.translate("button.loginOnOtherDevice")
                setOnClickListener {
                    val navigator = findNavController()

                    // Same rule as the register link: when this screen was opened from
                    // second-screen login, going back avoids stacking another copy of that screen.
                    if (args.screen == "SECOND_SCREEN_LOGIN") {
                        navigator.popBackStack()
                    } else {
                        navigator.navigate(
                            R.id.action_login_to_second_screen_login,
                            SecondScreenLoginArgs("LOGIN").toBundle()
                        )
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Init is dispatched before the observer is attached; LiveData still delivers the latest
        // state once observation starts.
        viewModel.dispatch(LoginViewModel.Action.Init)

        viewModel.state
            .observe(viewLifecycleOwner) {
                val bindingData = binding

                bindingData ?: return@observe

                // The back callback is only enabled while a login request is loading
                backPressedCallback().isEnabled = false

                // The keyboard is hidden on every state change, including validation errors.
                activity?.hideKeyboard()

                when (it) {
                    is LoginState.Loading -> {
                        bindingData.progress.visibility = View.VISIBLE
                        backPressedCallback().isEnabled = true
                    }
                    is LoginState.Success -> {
                        getContentView()?.visibility = View.VISIBLE

                        bindingData.progress.visibility = View.GONE
                        // The response's metadata type picks the branch; "notification" and any
                        // other type only reveal the content and hide the spinner.
                        when (it.data.metadata.type) {
                            "input" -> {
                                showInputs(
                                    bindingData.inputDisplayContainer,
                                    bindingData.loginButton,
                                    it.data.display
                                )
                            }
                            "success" -> {
                                analytics.track(
                                    "action.login",
                                    bindingContext
                                        .merge(viewModel.analyticsContext())
                                        .withFallback(GlobalContext.root)
                                )
                                // A successful login closes the whole activity after the analytics
                                // event is sent, not just this fragment.
                                requireActivity().finish()
                            }
                            "notification" -> {
                            }
                        }
                    }
                    is LoginState.Error -> {
                        bindingData.progress.visibility = View.GONE
                        // The failure's cause decides the branch: a ValidationException keeps the
                        // form on screen so the user can correct it.
                        when (val error = it.failure.cause) {
                            is ValidationException -> {
                                getContentView()?.visibility = View.VISIBLE

                                val validationErrors = error.response.error.validation

                                // Field-level errors are shown when the response lists any;
                                // otherwise the response's general message is shown in the same
                                // container.
                                if (validationErrors.isNotEmpty()) {
                                    showValidationErrors(bindingData.inputDisplayContainer, validationErrors)
                                } else {
                                    showMessage(bindingData.inputDisplayContainer, error.response.message)
                                }
                            }
                            else -> {
                                // Any other error hides the form and hands the failure to the
                                // activity-level error dialog.
                                getContentView()?.visibility = View.GONE
                                showActivityErrorDialog(configRepository, it.failure)
                            }
                        }
                    }
                }
            }
    }
}
