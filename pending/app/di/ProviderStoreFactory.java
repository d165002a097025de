package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import parser.OneParser;
import ze.a_2;

/**
 * Produces the OneParser that DatabaseManagerFactory and AnalyticsBuilderFactory both take as
 * input.
 */
public final class ProviderStoreFactory implements Factory<OneParser> {
    public final a_2<Application> providerA;

    public ProviderStoreFactory(a_2<Application> providerA) {
        this.providerA = providerA;
    }

    @Override
    public OneParser get() {
        // Calls the module again on every get(); nothing is cached.
        return provideProviderStore(providerA.get());
    }
    public static ProviderStoreFactory create(a_2<Application> providerA) {
        return new ProviderStoreFactory(providerA);
    }

    public static OneParser provideProviderStore(Application application) {
        return Preconditions.d(AppModule.INSTANCE.provideOneParser(application));
    }
}
