/*
 * Each get() resolves its three providers left to right: Application, then ApiInterceptor, then
 * HttpLoggingInterceptor. It hands them to AppModule, which returns the client. A null result
 * fails at once with NullPointerException. The factory holds only the providers and keeps no
 * client, so two get() calls make two separate requests to the module.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.ApiInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

/**
 * Combines Application, ApiInterceptor and HttpLoggingInterceptor into the OkHttpClient that
 * RetrofitFactory builds its services with.
 */
public final class OkHttpClientFactory implements Factory<okhttp3.OkHttpClient> {
    public final Provider<Application> applicationProvider;
    public final Provider<ApiInterceptor> apiInterceptorProvider;
    /**
     * LoggingInterceptorFactory produces values of this type.
     */
    public final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public OkHttpClientFactory(Provider<Application> applicationProvider, Provider<ApiInterceptor> apiInterceptorProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.applicationProvider = applicationProvider;
        this.apiInterceptorProvider = apiInterceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        return provideOkHttpClient(applicationProvider.get(), apiInterceptorProvider.get(), loggingInterceptorProvider.get());
    }
    public static OkHttpClientFactory create(Provider<Application> applicationProvider, Provider<ApiInterceptor> apiInterceptorProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new OkHttpClientFactory(applicationProvider, apiInterceptorProvider, loggingInterceptorProvider);
    }

    /**
     * The ApiInterceptor arrives under the parameter name authInterceptor. Being static, this
     * method can be called with resolved values without constructing the factory.
     */
    public static okhttp3.OkHttpClient provideOkHttpClient(Application application, ApiInterceptor authInterceptor, HttpLoggingInterceptor httpLoggingInterceptor) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(application, authInterceptor, httpLoggingInterceptor));
    }
}
