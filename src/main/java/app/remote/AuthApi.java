/*
 * Retrofit description of the authentication endpoints, each written as a Kotlin suspend function
 * whose Continuation parameter receives the decoded response. Login, register and forgot password
 * each pair a GET that fetches an AuthenticationComponent with a POST that submits a JSON body to
 * the same path. Paths are relative to the base URL the service is built with. An Authorization
 * value is sent only where a header parameter is declared.
 */
package app.remote;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import kotlinx.serialization.json.JsonObject;

import tv.accedo.one.core.model.UserToken;
import tv.accedo.one.core.model.components.AuthenticationComponent;
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenConfig;
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse;
import tv.accedo.one.core.model.tve.MvpdsResponse;
import tv.accedo.one.core.model.tve.TveAuthResponse;

public interface AuthApi {
    @POST("auth/tve/authenticate")
    Object authenticateTve(@Body JsonObject body, Continuation<? super TveAuthResponse> continuation);

    @GET("auth/tve/mvpds")
    Object getMvpds(Continuation<? super MvpdsResponse> continuation);

    @GET("auth/login")
    Object fetchLogin(Continuation<? super AuthenticationComponent> continuation);

    @POST("auth/login")
    Object login(@Body JsonObject body, Continuation<? super AuthenticationComponent> continuation);

    /**
     * The token travels only in the Authorization header, and the response body is discarded as
     * Unit.
     */
    @POST("auth/logout")
    Object logout(@Header("Authorization") String authorization, Continuation<? super Unit> continuation);

    @GET("auth/register")
    Object fetchRegistration(Continuation<? super AuthenticationComponent> continuation);

    @POST("auth/register")
    Object register(@Body JsonObject body, Continuation<? super AuthenticationComponent> continuation);

    @GET("auth/forgotpassword")
    Object fetchForgotPassword(Continuation<? super AuthenticationComponent> continuation);

    @POST("auth/forgotpassword")
    Object forgotPassword(@Body JsonObject body, Continuation<? super AuthenticationComponent> continuation);

    @GET
    Object fetchSecondScreenStatus(@Url String url, Continuation<? super SecondScreenStatusResponse> continuation);

    @POST("auth/refresh")
    Object refreshToken(@Body JsonObject body, Continuation<? super AuthenticationComponent> continuation);

    @POST("auth/code")
    Object requestSecondScreenCode(@Header("Authorization") String authorization, @Body JsonObject body, Continuation<? super SecondScreenConfig> continuation);

    @GET("auth/code/{code}")
    Object getSecondScreenStatus(@Header("Authorization") String authorization, @Path("code") String code, Continuation<? super SecondScreenStatusResponse> continuation);

    @POST("hello")
    Object hello(@Body JsonObject body, Continuation<? super UserToken> continuation);
}
