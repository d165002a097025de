package app.config.repository

import app.remote.ApiResult
import app.remote.ResponseHandler
import app.remote.UserApi
import app.userdata.UserDataStore
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import tv.accedo.one.core.model.ProfileComponent
import tv.accedo.one.core.model.content.CompactResponse

/**
 * The signed-in user's profile, favourites and watch history over [UserApi], mirrored into [UserDataStore].
 */
class UserRepository(
    private val userApi: UserApi,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler,
) {
    /** The profile (`GET user/profile`), without storing it. */
    suspend fun fetchProfile(): ApiResult<ProfileComponent> =
        responseHandler.call { userApi.getProfile(userDataStore.authorization) }

    /** Fetches the profile and stores its entitlements, user id and e-mail. */
    suspend fun syncProfile(): ApiResult<ProfileComponent> = fetchProfile().also { result ->
        if (result is ApiResult.Success) {
            val profile = result.value
            userDataStore.setEntitlement(profile.entitlements)
            userDataStore.setProfile(profile.userId, profile.profile.email ?: userDataStore.userData.userEmail)
        }
    }

    /** Fetches the favourites (`GET user/favorites/all`) and stores their item ids. */
    suspend fun syncFavorites(): ApiResult<CompactResponse> =
        responseHandler.call { userApi.getFavorites(userDataStore.authorization) }.also { result ->
            if (result is ApiResult.Success) userDataStore.setFavoriteItemIds(result.value.data.map { it.objectId })
        }

    /** Fetches the watch history (`GET user/watch-history/all`) and stores each item's progress. */
    suspend fun syncWatchHistory(): ApiResult<CompactResponse> =
        responseHandler.call { userApi.getWatchHistory(userDataStore.authorization) }.also { result ->
            if (result is ApiResult.Success) {
                userDataStore.setPlaybackProgress(result.value.data.associate { it.objectId to it.watched.progress })
            }
        }

    /** Adds a favourite (`POST user/favorites`) and, on success, to the stored ids. */
    suspend fun addFavorite(itemId: String, itemType: String): ApiResult<Unit> =
        responseHandler.call { userApi.addFavorite(userDataStore.authorization, favorite(itemId, itemType)) }.also {
            if (it is ApiResult.Success) userDataStore.setFavoriteItemIds(userDataStore.userData.favoriteItemIds + itemId)
        }

    /** Removes a favourite (`DELETE user/favorites`) and, on success, from the stored ids. */
    suspend fun removeFavorite(itemId: String, itemType: String): ApiResult<Unit> =
        responseHandler.call { userApi.removeFavorite(userDataStore.authorization, favorite(itemId, itemType)) }.also {
            if (it is ApiResult.Success) userDataStore.setFavoriteItemIds(userDataStore.userData.favoriteItemIds - itemId)
        }

    private fun favorite(itemId: String, itemType: String) =
        JsonObject(mapOf("itemId" to JsonPrimitive(itemId), "itemType" to JsonPrimitive(itemType)))
}
