/*
 * Holds the shared state of the TVE login flow: it asks the auth repository for a provider's
 * redirect and publishes the outcome as a RedirectState through LiveData. fetchRedirect runs the
 * request on the IO dispatcher inside a job kept in redirectJob, which subclasses reuse so that a
 * new request cancels the one before it. The response becomes RedirectReady for a redirect,
 * Success when already authenticated, and Error otherwise.
 */
package garvetec

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.repository.TveAuthRepository
import app.remote.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.accedo.one.core.model.tve.MetaRedirect
import tv.accedo.one.core.model.tve.MetaSuccess

open class TveIntegratedLoginViewModel constructor(val repository: TveAuthRepository) :
    ViewModel() {

    /**
     * Loading while a request is in flight, Success once authenticated, RedirectReady carrying the
     * redirect to open, and Error holding the failure, or null when the response meta was neither
     * kind.
     */
    sealed class RedirectState {
        object Loading : RedirectState()
        object Success : RedirectState()
        data class RedirectReady(val redirect: MetaRedirect.Redirect) : RedirectState()
        data class Error(val error: ApiResult.Failure<*>? = null) : RedirectState()
    }

    val mutableState = MutableLiveData<RedirectState>(RedirectState.Loading)
    val state: LiveData<RedirectState> = mutableState

    /**
     * Shared with subclasses; each new request cancels the job held here before replacing it.
     */
    var redirectJob: Job? = null

    /**
     * If the current redirect state has this key id do not fetch
     * */
    var providerId: String? = null
        private set

    fun fetchRedirect(providerId: String) {
        // Skips only when the same provider already has a redirect ready; after an error or
        // success for that provider, calling again fetches again.
        if (this.providerId == providerId && state.value is RedirectState.RedirectReady) {
            return
        }

        // Stored before the request finishes, so a cancelled fetch still leaves this id recorded.
        this.providerId = providerId

        redirectJob?.cancel()

        redirectJob = viewModelScope.launch {
            // Resets to Loading first, so an observer does not keep showing the previous
            // provider's redirect while the new one loads.
            mutableState.value = RedirectState.Loading
            mutableState.value =
                when (val response = withContext(Dispatchers.IO) { repository.fetchAuthResponse(providerId) }) {
                    is ApiResult.Success -> {
                        when (val meta = response.value._meta) {
                            is MetaRedirect -> {
                                RedirectState.RedirectReady(meta.redirect)
                            }
                            is MetaSuccess -> {
                                RedirectState.Success
                            }
                            else -> RedirectState.Error()
                        }
                    }
                    is ApiResult.Failure -> {
                        RedirectState.Error(response)
                    }
                }

        }
    }
}
