/*
 * Each get() resolves the RetrofitFactory first and then the OkHttpClient, and asks AppModule to
 * build the PurchaseApi from them. If the module returns null, checkNotNullFromProvides throws
 * NullPointerException. The constructor and create() only keep the two providers, and nothing is
 * cached, so every get() calls the module again.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.PurchaseApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces PurchaseApi. Unlike the other API factories here, it takes an OkHttpClient as well as
 * RetrofitFactory.
 */
public final class NetworkStateFactory implements Factory<PurchaseApi> {
    public final Provider<RetrofitFactory> retrofitFactoryProvider;
    /**
     * This has the same OkHttpClient type that OkHttpClientFactory produces.
     */
    public final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    public NetworkStateFactory(Provider<RetrofitFactory> retrofitFactoryProvider, Provider<okhttp3.OkHttpClient> okHttpClientProvider) {
        this.retrofitFactoryProvider = retrofitFactoryProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public PurchaseApi get() {
        return providePurchaseApi(retrofitFactoryProvider.get(), okHttpClientProvider.get());
    }
    public static NetworkStateFactory create(Provider<RetrofitFactory> retrofitFactoryProvider, Provider<okhttp3.OkHttpClient> okHttpClientProvider) {
        return new NetworkStateFactory(retrofitFactoryProvider, okHttpClientProvider);
    }

    /**
     * The static form builds the API from values that are already resolved, with no factory
     * instance.
     */
    public static PurchaseApi providePurchaseApi(RetrofitFactory retrofitFactory, okhttp3.OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePurchaseApi(retrofitFactory, okHttpClient));
    }
}
