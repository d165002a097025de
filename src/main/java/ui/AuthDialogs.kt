package ui

import androidx.fragment.app.Fragment
import app.config.repository.ConfigRepository
import app.remote.ApiResult
import app.ui.ErrorDialogKt
import app.ui.MarkwonKt
import io.noties.markwon.Markwon

/** Shows the error dialog for [failure] over the whole activity of this fragment. */
fun Fragment.showActivityErrorDialog(configRepository: ConfigRepository, failure: ApiResult.Failure<*>) =
    ErrorDialogKt.showActivityErrorDialog(requireActivity(), configRepository, failure, null)

/** Shows a message dialog from translation keys, with the icon [iconName]. */
fun Fragment.showMessageDialog(titleKey: String, messageKey: String, buttonKey: String, iconName: String) =
    ErrorDialogKt.showMessageDialog(this, titleKey, messageKey, buttonKey, iconName, null)

/** Shows the error dialog for [failure] in [fragment]. */
fun showErrorDialog(fragment: Fragment, configRepository: ConfigRepository, failure: ApiResult.Failure<*>) =
    ErrorDialogKt.showErrorDialog(fragment, configRepository, failure, null)

/** Renders links without underlines. */
fun Markwon.Builder.removeLinkUnderlines(): Markwon.Builder = MarkwonKt.usePlainLinks(this)
