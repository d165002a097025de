package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.CatalogApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces CatalogApi from RetrofitFactory, whatever the class name suggests.
 */
public final class SessionFactory implements Factory<CatalogApi> {
    public final Provider<app.remote.RetrofitFactory> providerA;

    public SessionFactory(Provider<app.remote.RetrofitFactory> providerA) {
        this.providerA = providerA;
    }

    @Override
    public CatalogApi get() {
        // Calls the module again on every get(); no result is kept here.
        return provideCatalogApi(providerA.get());
    }
    public static SessionFactory create(Provider<app.remote.RetrofitFactory> providerA) {
        return new SessionFactory(providerA);
    }

    public static CatalogApi provideCatalogApi(app.remote.RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCatalogApi(retrofitFactory));
    }
}
