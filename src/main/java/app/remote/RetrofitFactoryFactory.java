/*
 * Dagger factory for RetrofitFactory. create stores the three providers, and each get resolves the
 * converter factory, the service variation and the OkHttp client. It then builds a new
 * RetrofitFactory through newInstance, so whether the result is shared depends on how the caller
 * scopes get.
 */
package app.remote;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import retrofit2.Converter;

import javax.inject.Provider;

public final class RetrofitFactoryFactory implements Factory<RetrofitFactory> {
    public final Provider<Converter.Factory> converterFactoryProvider;
    public final Provider<ServiceVariation> serviceVariationProvider;
    public final Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public RetrofitFactory get() {
        // All three dependencies are resolved right away, unlike RepositoryFactory, which passes
        // two of its providers through unresolved.
        return newInstance(
                this.converterFactoryProvider.get(),
                this.serviceVariationProvider.get(),
                this.okHttpClientProvider.get()
        );
    }

    public static RetrofitFactoryFactory create(Provider<Converter.Factory> converterFactoryProvider, Provider<ServiceVariation> serviceVariationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitFactoryFactory(converterFactoryProvider, serviceVariationProvider, okHttpClientProvider);
    }

    public static RetrofitFactory newInstance(Converter.Factory converterFactory, ServiceVariation serviceVariation, OkHttpClient okHttpClient) {
        return new RetrofitFactory(converterFactory, serviceVariation, okHttpClient);
    }

    public RetrofitFactoryFactory(Provider<Converter.Factory> converterFactoryProvider, Provider<ServiceVariation> serviceVariationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        this.converterFactoryProvider = converterFactoryProvider;
        this.serviceVariationProvider = serviceVariationProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }
}
