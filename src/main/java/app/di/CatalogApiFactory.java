/*
 * Adapts the module's provideCatalogApi to Dagger's Factory interface. get() resolves the
 * RetrofitFactory provider and passes its value to the static provideCatalogApi, which calls
 * AppModule and rejects a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.CatalogApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces CatalogApi from RetrofitFactory.
 */
public final class CatalogApiFactory implements Factory<CatalogApi> {
    public final Provider<RetrofitFactory> retrofitFactoryProvider;

    public CatalogApiFactory(Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public CatalogApi get() {
        // Calls the module again on every get(); no result is kept here.
        return provideCatalogApi(retrofitFactoryProvider.get());
    }
    public static CatalogApiFactory create(Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new CatalogApiFactory(retrofitFactoryProvider);
    }

    /**
     * Throws NullPointerException if AppModule returns null, so a null CatalogApi is never
     * injected. Being static, it can also be called without a factory instance.
     */
    public static CatalogApi provideCatalogApi(RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCatalogApi(retrofitFactory));
    }
}
