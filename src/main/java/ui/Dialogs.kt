package ui

import androidx.fragment.app.FragmentActivity
import app.config.repository.ConfigRepository
import app.remote.ApiResult
import app.ui.ErrorDialogKt

/**
 * The dialogs an activity shows for actions: errors, messages and links.
 */
object Dialogs {
    /** The error dialog for [failure]. */
    fun showError(activity: FragmentActivity, configRepository: ConfigRepository, failure: ApiResult.Failure<*>) =
        ErrorDialogKt.showActivityErrorDialog(activity, configRepository, failure, null)

    /** A message dialog with the translations of [titleLocalizationKey] and [messageLocalizationKey]. */
    fun showMessage(activity: FragmentActivity, titleLocalizationKey: String, messageLocalizationKey: String) =
        ErrorDialogKt.showActivityMessageDialog(activity, titleLocalizationKey, messageLocalizationKey, "button.dismiss", "generic_error", null)

    /** A dialog offering [link]; on a TV its QR code leads to [qrCodeUrl] when there is one. */
    fun showLinkDialog(activity: FragmentActivity, link: String, qrCodeUrl: String?) =
        ErrorDialogKt.showLinkDialog(activity, qrCodeUrl ?: link, null)
}
