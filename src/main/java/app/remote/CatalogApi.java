/*
 * Retrofit description of catalog reads: channels, schedules, collections, items, search, and
 * pages fetched by full URL. List endpoints take page and pageSize query parameters and decode a
 * PaginatedResponse, while item endpoints decode an ItemReponse. Methods with a bare @GET take
 * their target through @Url, so an absolute address from an earlier response can be followed
 * directly. DefaultImpls supplies default paging for getNextVideoCollection.
 */
package app.remote;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.accedo.one.core.model.content.ItemReponse;
import tv.accedo.one.core.model.content.PaginatedResponse;

public interface CatalogApi {
    @GET("catalog/channels")
    Object getChannels(@Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> continuation);

    @GET("catalog/channels/{channelId}/schedule")
    Object getChannelSchedule(@Path("channelId") String channelId, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> continuation);

    @GET("catalog/collection/{collectionId}")
    Object getCollection(@Path("collectionId") String collectionId, Continuation<? super PaginatedResponse> continuation);

    /**
     * Uses the same path as getCollection but adds an Authorization header plus page and pageSize;
     * getCollection sends none of them.
     */
    @GET("catalog/collection/{collectionId}")
    Object getCollectionPage(@Path("collectionId") String collectionId, @Header("Authorization") String authorization, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> continuation);

    @GET("catalog/collection/{itemId}/next")
    Object getNextVideoCollection(@Path("itemId") String itemId, @Header("Authorization") String authorization, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> continuation);

    @GET("catalog/item/{itemId}")
    Object getItem(@Path("itemId") String itemId, Continuation<? super ItemReponse> continuation);

    @GET("search")
    Object search(@Query("q") String query, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> continuation);

    @GET
    Object fetchCatalogPage(@Url String url, @Header("Authorization") String authorization, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> continuation);

    @GET
    Object fetchCatalogByUrl(@Url String url, Continuation<? super PaginatedResponse> continuation);

    /**
     * The header comes before the URL here, unlike fetchCatalogPage, so callers must mind the
     * argument order even though the request is built the same way.
     */
    @GET
    Object fetchAuthorizedCatalogByUrl(@Header("Authorization") String authorization, @Url String url, Continuation<? super PaginatedResponse> continuation);

    @GET
    Object fetchItemByUrl(@Url String url, Continuation<? super ItemReponse> continuation);

    final class DefaultImpls {
        // Fills in page 1 and page size 20 for the arguments flagged in mask
        public static Object getNextVideoCollection$default(CatalogApi api, String itemId, String authorization, int page, int pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNextVideoCollection");
            }
            return api.getNextVideoCollection(itemId, authorization, (mask & 4) != 0 ? 1 : page, (mask & 8) != 0 ? 20 : pageSize, continuation);
        }
    }
}
