package app.config.repository

import app.remote.ApiResult
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlinx.serialization.json.JsonObject
import tv.accedo.one.core.network.NetworkErrorCodes

/**
 * Sends a descriptor event such as `content.playback.progress` ({url, method, body}) over [PlaybackApi.sendBeacon].
 */
class BeaconRepository(
    private val playbackApi: PlaybackApi,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler,
) {
    /** POSTs the beacon's `body` to its `url`; a beacon without a url is a Failure (NO_CODE). */
    suspend fun sendBeacon(beacon: Map<String, Any?>): ApiResult<Unit> {
        val url = beacon["url"] as? String ?: return ApiResult.Failure(NetworkErrorCodes.NO_CODE, null)
        val body = beacon["body"].toJsonElement() as? JsonObject ?: JsonObject(emptyMap())
        return responseHandler.call { playbackApi.sendBeacon(url, userDataStore.authorization, body) }
    }
}
