package app.di;

import retrofit2.Converter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.parser.OneParser;
import javax.inject.Provider;

/**
 * Yields the Retrofit converter factory that the module makes from OneParser.
 */
public final class AnalyticsBuilderFactory implements Factory<Converter.Factory> {
    public final Provider<OneParser> providerA;

    public AnalyticsBuilderFactory(Provider<OneParser> providerA) {
        this.providerA = providerA;
    }

    @Override
    public Converter.Factory get() {
        // Nothing is cached, so each get() calls the module again and yields a new converter
        // factory.
        return provideConverterFactory(providerA.get());
    }
    public static AnalyticsBuilderFactory create(Provider<OneParser> providerA) {
        return new AnalyticsBuilderFactory(providerA);
    }

    public static Converter.Factory provideConverterFactory(OneParser oneParser) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConverterFactory(oneParser));
    }
}
