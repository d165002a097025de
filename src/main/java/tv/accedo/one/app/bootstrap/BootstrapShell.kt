package tv.accedo.one.app.bootstrap

import actions.ActionHandler
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import app.config.repository.ConfigRepository
import app.userdata.User
import app.userdata.UserDataStore
import binding.GlobalContext
import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationListener
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin

/** Runs [action] with the global binding context. */
internal fun ActionHandler.Listener.onAction(action: OneAction) = onAction(action, GlobalContext)

/**
 * The screen [actionTarget] opens inside the app (destination id and arguments), or null when it
 * opens none (an external link, a disabled feature).
 */
internal fun NavigationListener.Companion.createFragment(
    actionTarget: OneActionNavigate,
    context: Context,
    configRepository: ConfigRepository,
): Pair<Int, Bundle>? = with(NavigationListener) { actionTarget.resolveDestination(context, configRepository) }

/** The S3 config as the view model publishes it. */
internal val BootstrapViewModel.config: LiveData<S3Config> get() = s3Config

internal fun BootstrapViewModel.getFailedResult() = failedResult

internal fun BootstrapViewModel.getConsentPlugin(): ConsentManagementPlugin? = consentPlugin

internal fun BootstrapViewModel.isFeaturesInitialized(): Boolean = featuresInitialized

/** Goes on with the start once the legal terms are accepted (the dialog has stored their version). */
internal fun BootstrapViewModel.setupLegal() = refreshColdBoot()

/** Runs [callback] when the user accepts the terms. */
internal fun OneLegalDialogFragment.onAccept(callback: () -> Unit) = setOnAccept(callback)

/** Runs [callback] when the user declines the terms. */
internal fun OneLegalDialogFragment.onCancel(callback: () -> Unit) = setOnDecline(callback)

internal fun UserDataStore.getAuthState(): AuthState = authState

internal fun UserDataStore.getAuthStateFlow(): StateFlow<AuthState> = authStateFlow

internal fun UserDataStore.getUserData(): User = userData
