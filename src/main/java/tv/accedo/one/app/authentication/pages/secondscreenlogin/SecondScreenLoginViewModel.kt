package tv.accedo.one.app.authentication.pages.secondscreenlogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.repository.AuthRepository
import app.remote.ApiResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenConfig
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse.SecondScreenAuthStatus
import javax.inject.Inject

/**
 * Signing in on another device: asks the backend for a code (`POST auth/code`), then polls its state
 * (`GET auth/code/{code}`) every `validation.pollingIntervalSeconds` until the other device completed,
 * canceled or let it expire. A completed code signs the user in through [AuthRepository].
 */
class SecondScreenLoginViewModel @Inject constructor(private val authRepository: AuthRepository) : ViewModel() {
    private val mutableState = MutableLiveData<State>()

    val state: LiveData<State> get() = mutableState

    init {
        start()
    }

    /** Asks for a code and waits for the other device. */
    fun start() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            val config = when (val result = authRepository.requestSecondScreenCode()) {
                is ApiResult.Success -> result.value
                is ApiResult.Failure -> return@launch run { mutableState.value = State.Error(result) }
                else -> return@launch run { mutableState.value = State.Error(ApiResult.Failure<Any>()) }
            }
            mutableState.value = State.Code(config)
            val interval = config.validation.pollingIntervalSeconds.coerceAtLeast(1) * 1000L
            while (true) {
                delay(interval)
                when (val result = authRepository.getSecondScreenStatus(config.codeEntry.code)) {
                    is ApiResult.Success -> when (val status = result.value.status) {
                        SecondScreenAuthStatus.PENDING_SECOND_SCREEN_ACTION -> continue
                        SecondScreenAuthStatus.FLOW_COMPLETED -> mutableState.value = State.Completed
                        else -> mutableState.value = State.Ended(status)
                    }
                    is ApiResult.Failure -> mutableState.value = State.Error(result)
                    else -> mutableState.value = State.Error(ApiResult.Failure<Any>())
                }
                break
            }
        }
    }

    sealed class State {
        object Loading : State()

        /** The code to enter on the other device, and where. */
        data class Code(val config: SecondScreenConfig) : State()

        /** The other device completed the code; the user is signed in. */
        object Completed : State()

        /** The code expired or was canceled. */
        data class Ended(val status: SecondScreenAuthStatus) : State()

        data class Error(val failure: ApiResult.Failure<*>) : State()
    }
}
