/*
 * Builds an OkHttp HttpLoggingInterceptor from the HttpLogger that httpLoggerProvider supplies,
 * leaving the construction to AppModule. Each get() resolves the logger and asks the module again.
 * The result has the type that OkHttpClientFactory takes for its logging interceptor.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.HttpLogger;
import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    public final Provider<HttpLogger> httpLoggerProvider;

    public LoggingInterceptorFactory(Provider<HttpLogger> httpLoggerProvider) {
        this.httpLoggerProvider = httpLoggerProvider;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideLoggingInterceptor(httpLoggerProvider.get());
    }
    public static LoggingInterceptorFactory create(Provider<HttpLogger> httpLoggerProvider) {
        return new LoggingInterceptorFactory(httpLoggerProvider);
    }

    public static HttpLoggingInterceptor provideLoggingInterceptor(HttpLogger loggingConfig) {
        // If the module returns null, this throws NullPointerException instead of handing a null
        // interceptor to the HTTP client.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoggingInterceptor(loggingConfig));
    }
}
