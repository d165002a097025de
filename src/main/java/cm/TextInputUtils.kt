package cm

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Input helpers for text fields.
 */
object TextInputUtils {
    /** Offers voice input on [editText]'s keyboard only when [enabled]. */
    @JvmStatic
    fun setVoiceEnabled(editText: EditText, enabled: Boolean) {
        editText.privateImeOptions = if (enabled) null else "nm"
        editText.imeOptions = editText.imeOptions or EditorInfo.IME_ACTION_SEARCH
    }

    /** Focuses [editText] and shows the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
