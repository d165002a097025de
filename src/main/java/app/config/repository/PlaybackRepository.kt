package app.config.repository

import app.remote.ApiResult
import app.remote.PlaybackApi
import app.remote.ResponseHandler
import app.userdata.UserDataStore
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import tv.accedo.one.core.model.content.PlaybackDescriptor

/**
 * Playback descriptors and the player's position reports over [PlaybackApi], sent with the stored token.
 */
class PlaybackRepository(
    private val playbackApi: PlaybackApi,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler,
) {
    /** The descriptor at [ref] (an item's `video.playback` URL). */
    suspend fun getPlaybackDescriptor(ref: String): ApiResult<PlaybackDescriptor> =
        responseHandler.call { playbackApi.getPlaybackDescriptor(ref, userDataStore.authorization) }

    /** Reports that playback stopped at [position] seconds to the descriptor's interrupt ref. */
    suspend fun sendInterrupt(url: String, position: Int): ApiResult<Unit> = post(url, position)

    /** Reports the position in [seconds] to the descriptor's beacon ref. */
    suspend fun sendProgress(url: String, seconds: Int): ApiResult<Unit> = post(url, seconds)

    /** Reports that playback resumed, to the descriptor's resume ref (no body). */
    suspend fun sendResume(url: String): ApiResult<Unit> =
        responseHandler.call { playbackApi.reportPlaybackEvent(url, userDataStore.authorization) }

    private suspend fun post(url: String, position: Int): ApiResult<Unit> = responseHandler.call {
        playbackApi.sendBeacon(url, userDataStore.authorization, JsonObject(mapOf("position" to JsonPrimitive(position))))
    }
}
