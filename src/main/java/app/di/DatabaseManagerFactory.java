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
public final class DatabaseManagerFactory implements Factory<ConfigApi> {
    public final Provider<Application> providerA;
    public final Provider<OneParser> providerB;
    public final Provider<RetrofitFactory> providerC;

    public DatabaseManagerFactory(Provider<Application> providerA, Provider<OneParser> providerB, Provider<RetrofitFactory> providerC) {
        this.providerA = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    @Override
    public ConfigApi get() {
        // Java evaluates these left to right: Application, then OneParser, then RetrofitFactory.
        // All three are fetched again on every call.
        return provideConfigApi(providerA.get(), providerB.get(), providerC.get());
    }
    public static DatabaseManagerFactory create(Provider<Application> providerA, Provider<OneParser> providerB, Provider<RetrofitFactory> providerC) {
        return new DatabaseManagerFactory(providerA, providerB, providerC);
    }

    public static ConfigApi provideConfigApi(Application application, OneParser oneParser, RetrofitFactory repository) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConfigApi(application, oneParser, repository));
    }
}
