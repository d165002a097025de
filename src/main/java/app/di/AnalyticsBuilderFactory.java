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
    public final Provider<OneParser> oneParserProvider;

    public AnalyticsBuilderFactory(Provider<OneParser> oneParserProvider) {
        this.oneParserProvider = oneParserProvider;
    }

    @Override
    public Converter.Factory get() {
        // Nothing is cached, so each get() calls the module again and yields a new converter
        // factory.
        return provideConverterFactory(oneParserProvider.get());
    }
    public static AnalyticsBuilderFactory create(Provider<OneParser> oneParserProvider) {
        return new AnalyticsBuilderFactory(oneParserProvider);
    }

    public static Converter.Factory provideConverterFactory(OneParser oneParser) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConverterFactory(oneParser));
    }
}
