package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.PurchaseApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces PurchaseApi. Unlike the other API factories here, it takes a ci.z_2 as well as
 * RetrofitFactory.
 */
public final class NetworkStateFactory implements Factory<PurchaseApi> {
    public final Provider<RetrofitFactory> providerA;
    public final Provider<okhttp3.OkHttpClient> providerB;

    public NetworkStateFactory(Provider<RetrofitFactory> providerA, Provider<okhttp3.OkHttpClient> providerB) {
        this.providerA = providerA;
        this.providerB = providerB;
    }

    @Override
    public PurchaseApi get() {
        // Both providers are fetched on every call, RetrofitFactory first.
        return providePurchaseApi(providerA.get(), providerB.get());
    }
    public static NetworkStateFactory create(Provider<RetrofitFactory> providerA, Provider<okhttp3.OkHttpClient> providerB) {
        return new NetworkStateFactory(providerA, providerB);
    }

    public static PurchaseApi providePurchaseApi(RetrofitFactory repository, okhttp3.OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePurchaseApi(repository, okHttpClient));
    }
}
