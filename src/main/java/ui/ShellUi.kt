package ui

import android.app.Activity
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.config.repository.ConfigRepository
import app.dialog.MessageDialog
import app.remote.ApiResult
import app.ui.ActivityExtKt
import app.ui.ErrorDialogKt
import app.ui.WindowBarsKt
import binding.GlobalContext
import tv.accedo.one.core.model.config.General

/** Shows the splash for [durationInMs]. */
fun Activity.showSplash(durationInMs: Long) {
    ActivityExtKt.showSplash(this, durationInMs)
}

/** Hides the splash. */
fun Activity.finishSplash() = ActivityExtKt.finishSplash(this)

/** Requests the config's orientation for this kind of device. */
fun Activity.applyScreenOrientation(screenOrientation: General.ScreenOrientation) =
    ActivityExtKt.applyScreenOrientation(this, screenOrientation)

/** Colours the status and navigation bars in the app's bar colours. */
fun Window.applyDefaultBarColors() = WindowBarsKt.applyDefaultBarColors(this)

/** The dialog of [failure] (its title, message and icon by error code), under [tag]. */
fun FragmentActivity.showActivityErrorDialog(configRepository: ConfigRepository, failure: ApiResult.Failure<*>, tag: String? = null) =
    ErrorDialogKt.showActivityErrorDialog(this, configRepository, failure, tag)

/** The dialog of [failure] after which the app cannot go on; under a tag whose dismissal ends the app. */
fun FragmentActivity.showActivityBlockingErrorDialog(configRepository: ConfigRepository, failure: ApiResult.Failure<*>, tag: String) =
    showActivityErrorDialog(configRepository, failure, tag)

/**
 * A message dialog of translation keys: title, message and button label; the button reports
 * [actionTarget] when it has one.
 */
fun FragmentActivity.showActivityMessageDialog(
    titleId: String = "error.generic.title",
    messageId: String = "error.generic.message",
    actionLabelId: String = "button.dismiss",
    actionTarget: String? = null,
    tag: String? = null,
) {
    if (isDestroyed) return
    ErrorDialogKt.showDialog(
        supportFragmentManager, titleId, messageId,
        MessageDialog.Button(GlobalContext.translate(actionLabelId), actionTarget), null, "generic_error", tag
    )
}

/** The dialog asking for an update of the app; its button reports [actionTarget]. */
fun FragmentActivity.showActivityUpdateDialog(titleId: String, messageId: String, actionLabelId: String, actionTarget: String, tag: String) =
    showActivityMessageDialog(titleId, messageId, actionLabelId, actionTarget, tag)
