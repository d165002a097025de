package api

import tv.accedo.one.core.model.components.AuthenticationComponent

/**
 * A form the backend refused: [response] carries the field errors (`error.validation`) and a message.
 */
class ValidationException(val response: AuthenticationComponent.Metadata) : Exception(response.message)
