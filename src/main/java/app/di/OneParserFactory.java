/*
 * Each get() resolves the Application and passes it to AppModule to build the parser. A null
 * result throws NullPointerException. The Application is the only input, and nothing is kept
 * between calls, so each get() asks the module again.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.parser.OneParser;
import javax.inject.Provider;

/**
 * Produces the OneParser that ConfigApiFactory and ConverterFactoryFactory both take as
 * input.
 */
public final class OneParserFactory implements Factory<OneParser> {
    public final Provider<Application> applicationProvider;

    public OneParserFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public OneParser get() {
        return provideOneParser(applicationProvider.get());
    }
    public static OneParserFactory create(Provider<Application> applicationProvider) {
        return new OneParserFactory(applicationProvider);
    }

    /**
     * get() delegates here, and callers that already hold an Application can use this directly.
     */
    public static OneParser provideOneParser(Application application) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOneParser(application));
    }
}
