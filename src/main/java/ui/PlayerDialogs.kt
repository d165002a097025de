package ui

import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.config.repository.ConfigRepository
import app.remote.ApiResult
import app.ui.ActivityExtKt
import app.ui.ErrorDialogKt

/** Runs [onPressedCallback] on the first back press while [lifecycleOwner] is started, then goes back as usual. */
fun OnBackPressedDispatcher.addBackPressedCallback(lifecycleOwner: LifecycleOwner, onPressedCallback: () -> Unit) =
    ActivityExtKt.addBackPressedCallback(this, lifecycleOwner, onPressedCallback)

/** Shows the error dialog for [failure] in this fragment. */
fun Fragment.showErrorForResource(configRepository: ConfigRepository, failure: ApiResult.Failure<*>) =
    ErrorDialogKt.showErrorForResource(childFragmentManager, configRepository, failure, null)

/** Shows a message dialog from translation keys, with the dismiss button and the generic error icon. */
fun Fragment.showMessageDialog(titleKey: String, messageKey: String) =
    ErrorDialogKt.showMessageDialog(this, titleKey, messageKey, "button.dismiss", "generic_error", null)

/** Shows the error dialog for [failure] over the whole of [activity]. */
fun showActivityErrorDialog(activity: FragmentActivity, configRepository: ConfigRepository, failure: ApiResult.Failure<*>) =
    ErrorDialogKt.showActivityErrorDialog(activity, configRepository, failure, null)
