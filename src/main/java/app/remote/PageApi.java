/*
 * Retrofit description of a single endpoint that fetches a page by id, shaped by the form-factor
 * query value, and decodes a PageResponse.
 */
package app.remote;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.accedo.one.core.model.components.complex.PageResponse;

public interface PageApi {
    @GET("page/{pageId}")
    Object getPage(@Path("pageId") String pageId, @Query("form-factor") String formFactor, Continuation<? super PageResponse> continuation);
}
