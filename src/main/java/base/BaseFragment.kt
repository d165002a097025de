package base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.config.repository.ConfigRepository
import com.goalcast.goalcast.R
import dagger.android.support.DaggerFragment
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.model.components.AuthDisplayComponent
import javax.inject.Inject

/**
 * Base of the sign-in flow's screens: renders the backend's form fields, shows its errors at them,
 * and holds a back callback that, while enabled, keeps the user on the screen.
 */
abstract class BaseFragment : DaggerFragment() {

    @Inject
    lateinit var analytics: OneAnalytics

    @Inject
    lateinit var configRepository: ConfigRepository

    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = Unit
    }

    /** The callback that swallows back presses while enabled (during a request). */
    fun backPressedCallback(): OnBackPressedCallback = backPressedCallback

    /** The form's content, hidden while nothing can be filled in. */
    open fun getContentView(): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Replaces [container]'s content with a [OneInput] for each input field of [display]; [button]
     * is enabled while every required field has a value.
     */
    fun showInputs(container: ViewGroup, button: Button, display: List<AuthDisplayComponent>) {
        container.removeAllViews()
        val inputs = display.filter { it.type == AuthDisplayComponent.TYPE_INPUT }.map { field ->
            OneInput(container.context).apply {
                key = field.key
                setLabel(field.label)
                setHint(field.placeholder)
                setInputType(field.variant == AuthDisplayComponent.VARIANT_PASSWORD, field.variant == AuthDisplayComponent.VARIANT_EMAIL)
                setDescription(field.description)
                setValue(field.defaultValue as? String ?: "")
                container.addView(this)
            }
        }
        val requiredInputs = display.filter { it.required }.mapNotNull { field -> inputs.find { it.key == field.key } }
        fun updateButton() {
            button.isEnabled = requiredInputs.all { it.inputValue.second.isNotBlank() }
        }
        inputs.forEach { input ->
            input.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    input.setError(null)
                    updateButton()
                }
            })
        }
        updateButton()
    }

    /** Shows each field's errors of [errors] (by field key) at its input, and clears the others'. */
    fun showValidationErrors(container: ViewGroup, errors: Map<String, List<String>>) {
        showMessage(container, "")
        container.children.filterIsInstance<OneInput>().forEach { input ->
            input.setError(errors[input.key]?.joinToString("\n"))
        }
    }

    /** Shows [message] above the form's fields; an empty message hides it. */
    fun showMessage(container: ViewGroup, message: String) {
        val messageView = container.findViewWithTag<TextView>(MESSAGE_TAG) ?: TextView(container.context).also {
            it.tag = MESSAGE_TAG
            it.setTextColor(ContextCompat.getColor(it.context, R.color.inputErrorForeground))
            container.addView(it, 0)
        }
        messageView.text = message
        messageView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    private companion object {
        const val MESSAGE_TAG = "form_message"
    }
}
