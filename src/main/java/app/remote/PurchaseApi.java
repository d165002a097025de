/*
 * Retrofit description of in-app purchase calls for a provider named in the path: listing product
 * SKUs for a package name and validating a purchase. The validation body is a raw okhttp
 * RequestBody, so Retrofit sends it as the caller built it without passing it through the
 * converter.
 */
package app.remote;

import kotlin.Unit;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;

import tv.accedo.one.core.model.ProductSkus;

public interface PurchaseApi {
    @GET("purchase/in-app/{purchaseProvider}/products")
    Object getInAppProducts(@Path("purchaseProvider") String purchaseProvider, @Header("Authorization") String authorization, @Query("packageName") String packageName, Continuation<? super ProductSkus> continuation);

    @POST("purchase/in-app/{purchaseProvider}/validate")
    Object validateInAppPurchase(@Path("purchaseProvider") String purchaseProvider, @Header("Authorization") String authorization, @Body RequestBody body, Continuation<? super Unit> continuation);
}
