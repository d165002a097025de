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
    public final Provider<RetrofitFactory> retrofitFactoryProvider;

    public SessionFactory(Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public CatalogApi get() {
        // Calls the module again on every get(); no result is kept here.
        return provideCatalogApi(retrofitFactoryProvider.get());
    }
    public static SessionFactory create(Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new SessionFactory(retrofitFactoryProvider);
    }

    public static CatalogApi provideCatalogApi(RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCatalogApi(retrofitFactory));
    }
}
