package auth

import api.ValidationException
import app.remote.ApiResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import tv.accedo.one.core.model.components.AuthenticationComponent
import tv.accedo.one.core.network.NetworkErrorCodes

/** The form's values as the JSON body the backend takes. */
internal fun Map<String, String>.toFormBody(): JsonObject = JsonObject(mapValues { JsonPrimitive(it.value) })

/**
 * A form answer that carries field errors (the backend's 400) as a Failure with a [ValidationException];
 * any other result unchanged.
 */
internal fun ApiResult<AuthenticationComponent>.withValidationErrors(): ApiResult<AuthenticationComponent> =
    if (this is ApiResult.Success && value.metadata.error.validation.isNotEmpty()) {
        ApiResult.Failure(NetworkErrorCodes.OTHER, ValidationException(value.metadata))
    } else {
        this
    }
