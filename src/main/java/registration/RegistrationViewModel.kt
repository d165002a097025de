/*
 * Holds the registration form's ViewState. load sets Loading, runs a repository request in
 * viewModelScope, then posts Success or Error. The form is fetched once when the model is created,
 * and each Submit action posts the entered values. A successful answer that carries an auth
 * response also sets trackingData to the new user's id.
 */
package registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.repository.AuthRepository
import app.remote.ApiResult
import auth.toFormBody
import auth.withValidationErrors
import binding.create
import kotlinx.coroutines.launch
import state.ViewState
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.AuthenticationComponent
import javax.inject.Inject

/**
 * The registration screen's logic: fetches the form (`GET auth/register`) when created and submits
 * it (`POST auth/register`); the new user is signed in by [AuthRepository].
 */
class RegistrationViewModel @Inject constructor(private val authRepository: AuthRepository) : ViewModel() {
    private val mutableViewState = MutableLiveData<ViewState<AuthenticationComponent>>()

    val viewState: LiveData<ViewState<AuthenticationComponent>> get() = mutableViewState

    /** The registered user's id, for the registration event. */
    var trackingData: BindingContext = create("user", mapOf("id" to ""))
        private set

    init {
        load { authRepository.getRegisterForm() }
    }

    fun dispatch(action: Action) {
        when (action) {
            is Action.Submit -> load { authRepository.register(action.values.toFormBody()).withValidationErrors() }
        }
    }

    private fun load(request: suspend () -> ApiResult<AuthenticationComponent>) {
        mutableViewState.value = ViewState.Loading
        viewModelScope.launch {
            // The result replaces the whole state. A result that is neither Success nor Failure
            // becomes an Error wrapping an empty Failure.
            mutableViewState.value = when (val result = request()) {
                is ApiResult.Success -> {
                    // Only an answer with an auth response changes trackingData; a plain form
                    // answer keeps the earlier id, which starts empty.
                    result.value.metadata.authResponse?.let { trackingData = create("user", mapOf("id" to it.principal.userId)) }
                    ViewState.Success(result.value)
                }
                is ApiResult.Failure -> ViewState.Error(result)
                else -> ViewState.Error(ApiResult.Failure<Any>())
            }
        }
    }

    sealed class Action {
        /** Submit the form's [values] by field key. */
        data class Submit(val values: Map<String, String>) : Action()
    }
}
