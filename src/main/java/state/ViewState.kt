package state

import app.remote.ApiResult

/** What a form screen shows: a request under way, the backend's answer, or a failure. */
sealed class ViewState<out T> {
    object Loading : ViewState<Nothing>()

    data class Success<T>(val data: T) : ViewState<T>()

    data class Error(val data: ApiResult.Failure<*>) : ViewState<Nothing>()
}
