package app.di;

import retrofit2.Converter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.parser.OneParser;
import javax.inject.Provider;

/**
 * Yields the Retrofit converter factory that the module makes from OneParser.
 */
public final class ConverterFactoryFactory implements Factory<Converter.Factory> {
    public final Provider<OneParser> oneParserProvider;

    public ConverterFactoryFactory(Provider<OneParser> oneParserProvider) {
        this.oneParserProvider = oneParserProvider;
    }

    @Override
    public Converter.Factory get() {
        // Nothing is cached, so each get() calls the module again and yields a new converter
        // factory.
        return provideConverterFactory(oneParserProvider.get());
    }
    public static ConverterFactoryFactory create(Provider<OneParser> oneParserProvider) {
        return new ConverterFactoryFactory(oneParserProvider);
    }

    public static Converter.Factory provideConverterFactory(OneParser oneParser) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConverterFactory(oneParser));
    }
}
