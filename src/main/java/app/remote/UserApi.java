/*
 * Retrofit description of calls on user data: profile, favorites and watch history, each
 * authorized by an Authorization header the caller supplies. The list calls decode a
 * CompactResponse, and the favorite changes send a JSON body and discard the reply.
 */
package app.remote;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;

import kotlinx.serialization.json.JsonObject;

import tv.accedo.one.core.model.ProfileComponent;
import tv.accedo.one.core.model.content.CompactResponse;

public interface UserApi {
    @GET("user/profile")
    Object getProfile(@Header("Authorization") String authorization, Continuation<? super ProfileComponent> continuation);

    @GET("user/favorites/all")
    Object getFavorites(@Header("Authorization") String authorization, Continuation<? super CompactResponse> continuation);

    @POST("user/favorites")
    Object addFavorite(@Header("Authorization") String authorization, @Body JsonObject body, Continuation<? super Unit> continuation);

    @HTTP(hasBody = true, method = "DELETE", path = "user/favorites")
    Object removeFavorite(@Header("Authorization") String authorization, @Body JsonObject body, Continuation<? super Unit> continuation);

    @GET("user/watch-history/all")
    Object getWatchHistory(@Header("Authorization") String authorization, Continuation<? super CompactResponse> continuation);
}
