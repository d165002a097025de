/*
 * Retrofit description of playback calls, each addressed by a caller-given @Url with an
 * Authorization header, so every target can come from an earlier response instead of the base URL.
 * Beacons and analytics post JSON bodies and discard the reply as Unit, while the descriptor calls
 * decode playback and download descriptors.
 */
package app.remote;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import kotlinx.serialization.json.JsonObject;

import tv.accedo.one.core.model.content.BeaconEvent;
import tv.accedo.one.core.model.content.DownloadDescriptor;
import tv.accedo.one.core.model.content.PlaybackDescriptor;

public interface PlaybackApi {
    @POST
    Object sendBeacon(@Url String url, @Header("Authorization") String authorization, @Body JsonObject body, Continuation<? super Unit> continuation);

    /**
     * Sends the whole list in one request, serialized by the configured converter, rather than one
     * request per beacon as sendBeacon does.
     */
    @POST
    Object sendBeaconBatch(@Url String url, @Header("Authorization") String authorization, @Body List<BeaconEvent> events, Continuation<? super Unit> continuation);

    @POST
    Object sendAnalytics(@Url String url, @Header("Authorization") String authorization, @Body JsonObject body, Continuation<? super Unit> continuation);

    @GET
    Object getPlaybackDescriptor(@Url String url, @Header("Authorization") String authorization, Continuation<? super PlaybackDescriptor> continuation);

    @GET
    Object getDownloadDescriptor(@Url String url, @Header("Authorization") String authorization, Continuation<? super DownloadDescriptor> continuation);

    @POST
    Object reportPlaybackEvent(@Url String url, @Header("Authorization") String authorization, Continuation<? super Unit> continuation);
}
