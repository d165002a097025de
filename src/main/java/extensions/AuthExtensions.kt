package extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.config.BindingContextHelpers
import app.config.FeatureFlags
import app.config.IconNames
import binding.GlobalContext
import tv.accedo.one.core.model.config.S3Config

/** Whether the accounts feature offers a forgotten-password link. */
fun S3Config.isForgotPasswordEnabled(): Boolean = FeatureFlags.isForgotPasswordEnabled(this)

/** Whether the accounts feature lets users register. */
fun S3Config.isRegistrationEnabled(): Boolean = FeatureFlags.isRegistrationEnabled(this)

/** Hides the soft keyboard from the focused view, if any. */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** The drawable name of this base icon name in the theme's icon style, for a message dialog. */
fun String.toThemedIconName(): String = IconNames.resolve(this, BindingContextHelpers.getTheme(GlobalContext).icon.navigation.style)
