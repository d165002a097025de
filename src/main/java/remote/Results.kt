package remote

import app.remote.ApiResult
import app.remote.ResultKt

/** The value of a Success; a Failure is thrown as an ApiException. */
fun <T> ApiResult<T>.getOrThrow(): T = ResultKt.getOrThrow(this)
