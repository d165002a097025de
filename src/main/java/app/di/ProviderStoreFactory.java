package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.parser.OneParser;
import javax.inject.Provider;

/**
 * Produces the OneParser that DatabaseManagerFactory and AnalyticsBuilderFactory both take as
 * input.
 */
public final class ProviderStoreFactory implements Factory<OneParser> {
    public final Provider<Application> applicationProvider;

    public ProviderStoreFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public OneParser get() {
        // Calls the module again on every get(); nothing is cached.
        return provideOneParser(applicationProvider.get());
    }
    public static ProviderStoreFactory create(Provider<Application> applicationProvider) {
        return new ProviderStoreFactory(applicationProvider);
    }

    public static OneParser provideOneParser(Application application) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOneParser(application));
    }
}
