/*
 * Connects Dagger to the module's provideConfigApi. The constructor stores three providers, and
 * get() resolves each one and passes the values to the static provideConfigApi. That method calls
 * AppModule and turns a null result into a NullPointerException. create() and the constructor
 * build the same factory, and the static method can also be called directly with ready-made
 * values.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.parser.OneParser;
import app.remote.ConfigApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces ConfigApi, not a database type, from Application, OneParser and RetrofitFactory.
 */
public final class ConfigApiFactory implements Factory<ConfigApi> {
    public final Provider<Application> applicationProvider;
    public final Provider<OneParser> oneParserProvider;
    public final Provider<RetrofitFactory> retrofitFactoryProvider;

    /**
     * Only the providers are stored, and none is resolved until get() runs, so building this
     * factory calls none of them.
     */
    public ConfigApiFactory(Provider<Application> applicationProvider, Provider<OneParser> oneParserProvider, Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.applicationProvider = applicationProvider;
        this.oneParserProvider = oneParserProvider;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public ConfigApi get() {
        // Java evaluates these left to right: Application, then OneParser, then RetrofitFactory.
        // All three are fetched again on every call.
        return provideConfigApi(applicationProvider.get(), oneParserProvider.get(), retrofitFactoryProvider.get());
    }
    public static ConfigApiFactory create(Provider<Application> applicationProvider, Provider<OneParser> oneParserProvider, Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new ConfigApiFactory(applicationProvider, oneParserProvider, retrofitFactoryProvider);
    }

    /**
     * A null from AppModule throws NullPointerException here, so injection fails at this point
     * rather than at a later use of the ConfigApi.
     */
    public static ConfigApi provideConfigApi(Application application, OneParser oneParser, RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConfigApi(application, oneParser, retrofitFactory));
    }
}
