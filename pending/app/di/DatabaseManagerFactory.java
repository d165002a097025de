package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import parser.OneParser;
import app.remote.ConfigApi;
import app.remote.RetrofitFactory;
import ze.a_2;

/**
 * Produces ConfigApi, not a database type, from Application, OneParser and RetrofitFactory.
 */
public final class DatabaseManagerFactory implements Factory<ConfigApi> {
    public final a_2<Application> providerA;
    public final a_2<OneParser> providerB;
    public final a_2<RetrofitFactory> providerC;

    public DatabaseManagerFactory(a_2<Application> providerA, a_2<OneParser> providerB, a_2<RetrofitFactory> providerC) {
        this.providerA = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    @Override
    public ConfigApi get() {
        // Java evaluates these left to right: Application, then OneParser, then RetrofitFactory.
        // All three are fetched again on every call.
        return provideDatabaseManager(providerA.get(), providerB.get(), providerC.get());
    }
    public static DatabaseManagerFactory create(a_2<Application> providerA, a_2<OneParser> providerB, a_2<RetrofitFactory> providerC) {
        return new DatabaseManagerFactory(providerA, providerB, providerC);
    }

    public static ConfigApi provideDatabaseManager(Application application, OneParser oneParser, RetrofitFactory repository) {
        return Preconditions.d(AppModule.INSTANCE.provideConfigApi(application, oneParser, repository));
    }
}
