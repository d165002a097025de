package auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.repository.AuthRepository
import app.remote.ApiResult
import binding.create
import kotlinx.coroutines.launch
import loginstate.LoginState
import tv.accedo.one.core.databinding.BindingContext
import javax.inject.Inject

/**
 * The sign-in screen's logic: fetches the form (`GET auth/login`) and submits it (`POST auth/login`);
 * a successful sign-in is stored by [AuthRepository].
 */
class LoginViewModel @Inject constructor(private val authRepository: AuthRepository) : ViewModel() {
    private val mutableState = MutableLiveData<LoginState>()
    private var userId = ""

    val state: LiveData<LoginState> get() = mutableState

    fun dispatch(action: Action) {
        mutableState.value = LoginState.Loading
        viewModelScope.launch {
            val result = when (action) {
                is Action.Init -> authRepository.getLoginForm()
                is Action.Submit -> authRepository.login(action.values.toFormBody()).withValidationErrors()
            }
            mutableState.value = when (result) {
                is ApiResult.Success -> {
                    result.value.metadata.authResponse?.let { userId = it.principal.userId }
                    LoginState.Success(result.value)
                }
                is ApiResult.Failure -> LoginState.Error(result)
                else -> LoginState.Error(ApiResult.Failure<Any>())
            }
        }
    }

    /** The signed-in user's id, for the sign-in event. */
    fun analyticsContext(): BindingContext = create("user", mapOf("id" to userId))

    sealed class Action {
        /** Fetch the form. */
        object Init : Action()

        /** Submit the form's [values] by field key. */
        data class Submit(val values: Map<String, String>) : Action()
    }
}
