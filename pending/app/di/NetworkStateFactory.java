package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.PurchaseApi;
import app.remote.RetrofitFactory;
import ze.a_2;

/**
 * Produces PurchaseApi. Unlike the other API factories here, it takes a ci.z_2 as well as
 * RetrofitFactory.
 */
public final class NetworkStateFactory implements Factory<PurchaseApi> {
    public final a_2<RetrofitFactory> providerA;
    public final a_2<ci.z_2> providerB;

    public NetworkStateFactory(a_2<RetrofitFactory> providerA, a_2<ci.z_2> providerB) {
        this.providerA = providerA;
        this.providerB = providerB;
    }

    @Override
    public PurchaseApi get() {
        // Both providers are fetched on every call, RetrofitFactory first.
        return provideNetworkState(providerA.get(), providerB.get());
    }
    public static NetworkStateFactory create(a_2<RetrofitFactory> providerA, a_2<ci.z_2> providerB) {
        return new NetworkStateFactory(providerA, providerB);
    }

    public static PurchaseApi provideNetworkState(RetrofitFactory repository, ci.z_2 okHttpClient) {
        return Preconditions.d(AppModule.INSTANCE.providePurchaseApi(repository, okHttpClient));
    }
}
