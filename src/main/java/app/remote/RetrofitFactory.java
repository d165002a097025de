/*
 * Builds Retrofit services whose host and path prefix follow the current service variation. Each
 * build resolves the base URL once against the default context. Every request then rewrites that
 * prefix to the URL resolved against the variation saved at call time, so a later applyBootstrap
 * takes effect without rebuilding services. createService and createServiceWithClient use the base
 * URL, and createRemoteService uses the config URL.
 */
package app.remote;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;

public final class RetrofitFactory {
    public final Converter.Factory converterFactory;
    public final OkHttpClient okHttpClient;
    public final ServiceVariation serviceVariation;

    public final <T> T createService(Class<T> serviceClass) {
        return this.buildService(serviceClass, this.okHttpClient, this.serviceVariation.getBaseUrl());
    }

    public final <T> T createServiceWithClient(Class<T> serviceClass, OkHttpClient okHttpClient) {
        return this.buildService(serviceClass, okHttpClient, this.serviceVariation.getBaseUrl());
    }

    public final <T> T createRemoteService(Class<T> serviceClass) {
        return this.buildService(serviceClass, this.okHttpClient, this.serviceVariation.getConfigUrl());
    }

    public final <T> T buildService(Class<T> serviceClass, OkHttpClient okHttpClient, String baseUrl) {
        String resolvedBaseUrl = this.serviceVariation.getDefaultContext().resolve(baseUrl);
        return new Retrofit.Builder()
                .baseUrl(this.withTrailingSlash(resolvedBaseUrl))
                .addConverterFactory(this.converterFactory)
                // Every call swaps the default base URL for the one of the current service variation
                .callFactory(request -> {
                    String requestUrl = this.serviceVariation.loadServiceVariation().resolve(baseUrl);
                    // This is a plain case-sensitive substring swap. A request whose URL does not
                    // contain the default prefix, such as an absolute @Url pointing elsewhere, is
                    // sent unchanged.
                    String newUrlString = StringsKt.replace(request.url().toString(), resolvedBaseUrl, requestUrl, false);
                    return okHttpClient.newCall(request.newBuilder().url(newUrlString).build());
                })
                .build()
                .create(serviceClass);
    }

    public final String withTrailingSlash(String url) {
        // Retrofit needs a base URL ending in a slash, so a/b becomes a/b/ while a/b/ is kept as
        // it is.
        return StringsKt.endsWith(url, "/", false) ? url : url + "/";
    }

    public RetrofitFactory(Converter.Factory converterFactory, ServiceVariation serviceVariation, OkHttpClient okHttpClient) {
        this.converterFactory = converterFactory;
        this.serviceVariation = serviceVariation;
        this.okHttpClient = okHttpClient;
    }
}
