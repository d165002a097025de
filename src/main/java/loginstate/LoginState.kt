package loginstate

import app.remote.ApiResult
import tv.accedo.one.core.model.components.AuthenticationComponent

/** What the sign-in screen shows: a request under way, the backend's form or outcome, or a failure. */
sealed class LoginState {
    object Loading : LoginState()

    data class Success(val data: AuthenticationComponent) : LoginState()

    data class Error(val failure: ApiResult.Failure<*>) : LoginState()
}
