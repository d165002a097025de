/*
 * Wraps the module's providePageApi in Dagger's Factory. get() resolves the RetrofitFactory
 * provider and hands its value to the static providePageApi, which calls AppModule.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.PageApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces PageApi; its only input is RetrofitFactory.
 */
public final class PageApiFactory implements Factory<PageApi> {
    public final Provider<RetrofitFactory> retrofitFactoryProvider;

    public PageApiFactory(Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public PageApi get() {
        // Calls the module again on every get(); nothing is cached.
        return providePageApi(retrofitFactoryProvider.get());
    }
    public static PageApiFactory create(Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new PageApiFactory(retrofitFactoryProvider);
    }

    /**
     * A null from AppModule throws NullPointerException here. Being static, it also serves callers
     * that hold a RetrofitFactory but no factory instance.
     */
    public static PageApi providePageApi(RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePageApi(retrofitFactory));
    }
}
