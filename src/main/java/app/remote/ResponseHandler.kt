package app.remote

import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Turns the outcome of a backend call into an [ApiResult]: a value as a success, an exception as a
 * failure with the [NetworkErrorCodes] that the screens tell the user about.
 */
class ResponseHandler {

    fun <T> success(value: T): ApiResult<T> = ApiResult.Success(value)

    fun <T> error(exception: Exception): ApiResult<T> = ApiResult.Failure(errorCode(exception), exception)

    companion object {
        /**
         * The error code the backend names in its error body, or else the one its status means;
         * a request that never got an answer is NO_CONNECTION.
         */
        @JvmStatic
        fun errorCode(exception: Throwable): NetworkErrorCodes = when (exception) {
            is ApiException -> exception.errorCode
            is HttpException -> codeInBody(exception) ?: when (exception.code()) {
                401 -> NetworkErrorCodes.AUTHENTICATION_REQUIRED
                403 -> NetworkErrorCodes.ENTITLEMENT_REQUIRED
                404 -> NetworkErrorCodes.NOT_FOUND
                409 -> NetworkErrorCodes.DEVICE_CONCURRENCY
                451 -> NetworkErrorCodes.GEO_BLOCKED
                else -> NetworkErrorCodes.OTHER
            }
            is IOException -> NetworkErrorCodes.NO_CONNECTION
            else -> NetworkErrorCodes.OTHER
        }

        private fun codeInBody(exception: HttpException): NetworkErrorCodes? = try {
            val body = exception.response()?.errorBody()?.string().orEmpty()
            val code = (Json.parseToJsonElement(body) as JsonObject)["code"]?.jsonPrimitive?.content
            NetworkErrorCodes.values().firstOrNull { it.name == code }
        } catch (e: Exception) {
            null
        }
    }
}
