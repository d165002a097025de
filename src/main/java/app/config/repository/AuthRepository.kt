package app.config.repository

import app.remote.ApiResult
import app.remote.AuthApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import logging.Logger
import retrofit2.HttpException
import tv.accedo.one.core.model.components.AuthResponse
import tv.accedo.one.core.model.components.AuthenticationComponent
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenConfig
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse
import tv.accedo.one.core.network.NetworkErrorCodes
import api.ValidationException
import android.os.Build

/**
 * Sign-in, registration, token refresh and sign-out over [AuthApi]; keeps the session in [UserDataStore].
 */
class AuthRepository(
    private val authApi: AuthApi,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler,
) {
    /** The sign-in form (`GET auth/login`). */
    suspend fun getLoginForm(): ApiResult<AuthenticationComponent> = responseHandler.call { authApi.fetchLogin() }

    /** The registration form (`GET auth/register`). */
    suspend fun getRegisterForm(): ApiResult<AuthenticationComponent> = responseHandler.call { authApi.fetchRegistration() }

    /** Submits the sign-in form (`POST auth/login`) and signs in on success; outcomes as described at [submit]. */
    suspend fun login(values: JsonObject): ApiResult<AuthenticationComponent> = submit(values) { authApi.login(it) }

    /** Submits the registration form (`POST auth/register`) and signs in on success; outcomes as at [login]. */
    suspend fun register(values: JsonObject): ApiResult<AuthenticationComponent> = submit(values) { authApi.register(it) }

    /**
     * Refreshes an expired signed-in token (`POST auth/refresh`), or fetches an anonymous token
     * (`POST hello`) when nobody is signed in. A refresh the server rejects signs the user out locally.
     */
    suspend fun refreshAuthState(): ApiResult<Unit> {
        val user = userDataStore.userData
        return when {
            user.refreshToken.isNotEmpty() && user.isExpiredAt(System.currentTimeMillis()) -> {
                val body = JsonObject(mapOf("refreshToken" to JsonPrimitive(user.refreshToken)))
                val result = responseHandler.call { authApi.refreshToken(body) }
                when (result) {
                    is ApiResult.Success -> result.value.metadata.authResponse?.let { userDataStore.setUser(it) }
                    is ApiResult.Failure -> if (result.cause is HttpException) {
                        Logger.w("Token refresh rejected, signing out locally.")
                        userDataStore.clear()
                        return fetchAnonymousToken()
                    }
                }
                result.map()
            }
            // Anonymous tokens are stored without an expiry, so a signed-out app takes a fresh one each time.
            !userDataStore.isLoggedIn -> fetchAnonymousToken()
            else -> responseHandler.success(Unit)
        }
    }

    /** Ends the session on the server (`POST auth/logout`), then clears local user data and takes an anonymous token. */
    suspend fun logout(): ApiResult<Unit> {
        val authorization = userDataStore.authorization
        val result = responseHandler.call { authApi.logout(authorization) }
        userDataStore.clear()
        fetchAnonymousToken()
        return result
    }

    /** A code for signing in on another device (`POST auth/code`), with this device's make and system. */
    suspend fun requestSecondScreenCode(): ApiResult<SecondScreenConfig> {
        val device = mapOf("operatingSystem" to "Android ${Build.VERSION.RELEASE}", "manufacturer" to Build.MANUFACTURER.orEmpty())
        val body = JsonObject(device.mapValues { JsonPrimitive(it.value) })
        return responseHandler.call { authApi.requestSecondScreenCode(userDataStore.authorization, body) }
    }

    /** The state of a second-screen [code] (`GET auth/code/{code}`); once the other device completed it, signs in. */
    suspend fun getSecondScreenStatus(code: String): ApiResult<SecondScreenStatusResponse> {
        val result = responseHandler.call { authApi.getSecondScreenStatus(userDataStore.authorization, code) }
        if (result is ApiResult.Success && result.value.status == SecondScreenStatusResponse.SecondScreenAuthStatus.FLOW_COMPLETED) {
            result.value.result?.let { userDataStore.setUser(it.authDetails) }
        }
        return result
    }

    private suspend fun fetchAnonymousToken(): ApiResult<Unit> {
        val result = responseHandler.call { authApi.hello(JsonObject(emptyMap())) }
        if (result is ApiResult.Success) userDataStore.setAnonymousUser(result.value.token)
        return result.map()
    }

    /**
     * Posts a form. A response carrying an auth result signs the user in (token pair, plus the e-mail
     * from [values] as profile). HTTP 400 with a form body (field errors in `_meta.error.validation`)
     * is returned as a Success so the form can show them; a wrong password (401) is a Failure with
     * AUTHENTICATION_REQUIRED, whose cause is a [ValidationException] with the backend's message when it sent one.
     */
    private suspend fun submit(
        values: JsonObject,
        post: suspend (JsonObject) -> AuthenticationComponent,
    ): ApiResult<AuthenticationComponent> {
        val component = try {
            withContext(Dispatchers.IO) { post(values) }
        } catch (e: HttpException) {
            // The error body can be read only once, so the form is looked for before the error is mapped.
            val form = if (e.code() == 400 || e.code() == 401) formInErrorBody(e) else null
            // A refused sign-in (401) keeps its error code and carries the backend's message for the form.
            if (form != null && e.code() == 401) return ApiResult.Failure(NetworkErrorCodes.AUTHENTICATION_REQUIRED, ValidationException(form.metadata))
            form ?: return responseHandler.error(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return responseHandler.error(e)
        }
        component.metadata.authResponse?.let { signIn(it, values) }
        return responseHandler.success(component)
    }

    private suspend fun signIn(auth: AuthResponse, values: JsonObject) {
        userDataStore.setUser(auth)
        val email = (values["email"] as? JsonPrimitive)?.contentOrNull
        if (auth.principal.userId.isNotEmpty() && !email.isNullOrEmpty()) userDataStore.setProfile(auth.principal.userId, email)
    }

    private fun formInErrorBody(exception: HttpException): AuthenticationComponent? = try {
        val body = json.parseToJsonElement(exception.response()?.errorBody()?.string().orEmpty()).jsonObject
        if ("_meta" in body) json.decodeFromJsonElement(AuthenticationComponent.serializer(), body) else null
    } catch (e: Exception) {
        null
    }

    private fun <T> ApiResult<T>.map(): ApiResult<Unit> = when (this) {
        is ApiResult.Success -> responseHandler.success(Unit)
        is ApiResult.Failure -> ApiResult.Failure(errorCode, cause)
        else -> ApiResult.Failure()
    }

    private companion object {
        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    }
}
