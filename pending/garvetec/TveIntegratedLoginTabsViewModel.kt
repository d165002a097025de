/*
 * Turns the TVE authentication endpoint into redirect states for a tabbed login screen, on top of
 * the provider-redirect logic it inherits. checkAuthentication makes one request and publishes the
 * result to the inherited LiveData state, while startPolling repeats the request and publishes to
 * stateFlow. Both replace the inherited redirectJob, so starting either one cancels any fetch or
 * poll already running, including one started by fetchRedirect. Polling runs only when the
 * configuration has an enabled account keyed "tve", and it ends on success, on a failed request,
 * or when its time limit runs out.
 */
package garvetec

import androidx.lifecycle.viewModelScope
import app.config.repository.ConfigRepository
import app.config.repository.TveAuthRepository
import app.remote.ApiResult
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tv.accedo.one.core.model.config.Account
import tv.accedo.one.core.model.tve.MetaSuccess

class TveIntegratedLoginTabsViewModel constructor(
    authTveRepository: TveAuthRepository,
    configRepository: ConfigRepository
) :
    TveIntegratedLoginViewModel(authTveRepository) {
    /**
     * Picks the first account entry that is both enabled and keyed "tve"; when none matches it is
     * null, and startPolling then publishes an error at once.
     */
    private val tveAccount: Account? =
        configRepository.s3Config.features.accounts.firstOrNull { it.enabled && it.key == "tve" }

    /**
     * Backing flow for stateFlow; only startPolling writes to it, and it starts as Loading.
     */
    private val mutableStateFlow =
        MutableStateFlow<RedirectState>(RedirectState.Loading)

    val stateFlow: StateFlow<RedirectState> = mutableStateFlow

    fun checkAuthentication() {
        redirectJob?.cancel()
        redirectJob = viewModelScope.launch {
            when (val response =
                withContext(Dispatchers.IO) { repository.fetchAuthResponse() }) {
                is ApiResult.Success -> {
                    // A successful call whose meta is not MetaSuccess, such as a redirect, is
                    // published as an error with no failure attached.
                    when (response.value._meta) {
                        is MetaSuccess -> {
                            mutableState.value = RedirectState.Success
                        }
                        else -> {
                            mutableState.value = RedirectState.Error(null)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    mutableState.value = RedirectState.Error(response)
                }
            }
        }
    }

    fun startPolling() {
        redirectJob?.cancel()
        redirectJob = viewModelScope.launch {
            val account = tveAccount
            if (account == null || !account.enabled) {
                mutableStateFlow.value = RedirectState.Error(null)
                return@launch
            }

            // should stop after 10 minutes
            withTimeoutOrNull(600_000) {
                // Checking isActive lets a cancel from another call end the loop between requests.
                while (isActive) {
                    when (val response =
                        withContext(Dispatchers.IO) { repository.fetchAuthResponse() }) {
                        is ApiResult.Success -> {
                            when (response.value._meta) {
                                is MetaSuccess -> {
                                    mutableStateFlow.value = RedirectState.Success
                                    break
                                }
                                else -> {
                                    // not authenticated yet, keep polling
                                }
                            }
                        }
                        is ApiResult.Failure -> {
                            // A failed request stops polling instead of being retried.
                            mutableStateFlow.value = RedirectState.Error(response)
                            break
                        }
                    }

                    // Waits at least 15 seconds between requests: a configured pollingSeconds of 5
                    // gives 15000 ms, while 30 gives 30000 ms.
                    delay(max(account.properties.pollingSeconds, 15) * 1000L)
                }
            }
        }
    }
}
