/*
 * Retrofit description of a single call that fetches an S3Config from a full URL given by the
 * caller.
 */
package app.remote;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Url;

import tv.accedo.one.core.model.config.S3Config;

public interface S3ConfigApi {
    @GET
    Object getS3Config(@Url String url, Continuation<? super S3Config> continuation);
}
