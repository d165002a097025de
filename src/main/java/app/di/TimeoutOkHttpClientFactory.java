/*
 * Dagger factory that resolves the Application, ApiInterceptor and logging interceptor and passes
 * them to AppModule.provideTimeoutOkHttpClient. Each get() therefore builds a new OkHttpClient,
 * and with it a new connection pool, unless the component scopes this binding. The Application is
 * needed only for the Android TV check that decides whether logging is added.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import network.ApiInterceptor;
import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the OkHttpClient with 30-second connect and read timeouts, via
 * AppModule.provideTimeoutOkHttpClient.
 */
public final class TimeoutOkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<Application> applicationProvider;

  public final Provider<ApiInterceptor> interceptorProvider;

  /**
   * Always resolved, even when the module adds no logging because the device is not Android TV.
   */
  public final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public TimeoutOkHttpClientFactory(Provider<Application> applicationProvider,
      Provider<ApiInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.applicationProvider = applicationProvider;
    this.interceptorProvider = interceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are resolved in the module's parameter order: application, then API interceptor,
    // then logging interceptor.
    return provideTimeoutOkHttpClient(applicationProvider.get(), interceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static TimeoutOkHttpClientFactory create(Provider<Application> applicationProvider,
      Provider<ApiInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new TimeoutOkHttpClientFactory(applicationProvider, interceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideTimeoutOkHttpClient(Application application,
      ApiInterceptor interceptor, HttpLoggingInterceptor loggingInterceptor) {
    // Throws if the module returns null, so injection sites never see a null client.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeoutOkHttpClient(application, interceptor, loggingInterceptor));
  }
}
