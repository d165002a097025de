package app.config.repository

import app.remote.ApiResult
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Runs [block] on the IO dispatcher and wraps its value or exception; cancellation still propagates. */
internal suspend fun <T> ResponseHandler.call(block: suspend () -> T): ApiResult<T> = try {
    success(withContext(Dispatchers.IO) { block() })
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    error(e)
}

/** "Bearer <token>" for the stored (signed-in or anonymous) token, or null (header left out) when there is none. */
internal val UserDataStore.authorization: String?
    get() = userData.token.takeIf { it.isNotEmpty() }?.let { "Bearer $it" }

/** Converts plain Kotlin values (maps, lists, numbers, booleans, strings) into JSON. */
internal fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject(entries.associate { (key, value) -> key.toString() to value.toJsonElement() })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    else -> JsonPrimitive(toString())
}
