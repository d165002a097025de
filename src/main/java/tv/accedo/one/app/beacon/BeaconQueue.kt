package tv.accedo.one.app.beacon

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray

/**
 * Beacons that could not be sent for want of a connection, kept in the app's preferences until
 * BeaconWorker sends them.
 */
class BeaconQueue(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("beacon_queue", Context.MODE_PRIVATE)

    /** Keeps [beacon] ({url, method, body}) to be sent later. */
    @Synchronized
    fun add(beacon: JsonObject) {
        write(read() + beacon)
    }

    /** Takes every kept beacon out of the queue, oldest first. */
    @Synchronized
    fun takeAll(): List<JsonObject> = read().also { write(emptyList()) }

    private fun read(): List<JsonObject> = preferences.getString(KEY, null)
        ?.let { runCatching { Json.parseToJsonElement(it).jsonArray.filterIsInstance<JsonObject>() }.getOrNull() }
        ?: emptyList()

    private fun write(beacons: List<JsonObject>) {
        preferences.edit().putString(KEY, JsonArray(beacons).toString()).apply()
    }

    private companion object {
        const val KEY = "beacons"
    }
}

/** A kept beacon as BeaconRepository sends it: url and method as text, the body as JSON. */
internal fun JsonObject.toBeacon(): Map<String, Any?> = mapValues { (key, value: JsonElement) ->
    if (key != "body" && value is JsonPrimitive) value.content else value
}
