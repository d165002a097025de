package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.HttpLogger;
import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

/**
 * Builds the HttpLoggingInterceptor that OkHttpClientFactory receives as its third input.
 */
public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    public final Provider<HttpLogger> providerA;

    public LoggingInterceptorFactory(Provider<HttpLogger> providerA) {
        this.providerA = providerA;
    }

    @Override
    public HttpLoggingInterceptor get() {
        // Fetches LoggingConfig and calls the module again on every get().
        return provideLoggingInterceptor(providerA.get());
    }
    public static LoggingInterceptorFactory create(Provider<HttpLogger> providerA) {
        return new LoggingInterceptorFactory(providerA);
    }

    public static HttpLoggingInterceptor provideLoggingInterceptor(HttpLogger loggingConfig) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoggingInterceptor(loggingConfig));
    }
}
