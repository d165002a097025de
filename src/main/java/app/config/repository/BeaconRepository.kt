package app.config.repository

import app.remote.ApiResult
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlinx.serialization.json.JsonObject
import tv.accedo.one.app.beacon.BeaconQueue
import tv.accedo.one.app.beacon.toBeacon
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Sends a descriptor event such as `content.playback.progress` ({url, method, body}) over [PlaybackApi.sendBeacon].
 * With a [queue], a beacon that finds no connection is kept there for BeaconWorker.
 */
class BeaconRepository(
    private val playbackApi: PlaybackApi,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler,
    private val queue: BeaconQueue? = null,
) {
    /** POSTs the beacon's `body` to its `url`; a beacon without a url is a Failure (NO_CODE). */
    suspend fun sendBeacon(beacon: Map<String, Any?>): ApiResult<Unit> {
        val url = beacon["url"] as? String ?: return ApiResult.Failure(NetworkErrorCodes.NO_CODE, null)
        val body = beacon["body"].toJsonElement() as? JsonObject ?: JsonObject(emptyMap())
        return responseHandler.call { playbackApi.sendBeacon(url, userDataStore.authorization, body) }.also { result ->
            if ((result as? ApiResult.Failure<*>)?.errorCode == NetworkErrorCodes.NO_CONNECTION) {
                queue?.add(JsonObject(beacon.mapValues { it.value.toJsonElement() }))
            }
        }
    }

    /** Sends the queued beacons; false when some found no connection again (they are queued again). */
    suspend fun sendQueuedBeacons(): Boolean = queue?.takeAll().orEmpty()
        .map { sendBeacon(it.toBeacon()) }
        .none { (it as? ApiResult.Failure<*>)?.errorCode == NetworkErrorCodes.NO_CONNECTION }
}
