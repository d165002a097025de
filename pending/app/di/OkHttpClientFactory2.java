package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import http.HttpClient;
import network.ApiInterceptor;
import provision.InstanceProvider;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the HttpClient with 30-second connect and read timeouts, via
 * AppModule.provideTimeoutOkHttpClient.
 */
public final class OkHttpClientFactory2 implements Factory<HttpClient> {
  public final InstanceProvider<Application> applicationProvider;

  public final InstanceProvider<ApiInterceptor> interceptorProvider;

  public final InstanceProvider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory2(InstanceProvider<Application> applicationProvider,
      InstanceProvider<ApiInterceptor> interceptorProvider,
      InstanceProvider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.applicationProvider = applicationProvider;
    this.interceptorProvider = interceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public HttpClient get() {
    // Each get() builds a fresh client from the current provider values.
    return provideOkHttpClient(applicationProvider.get(), interceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClientFactory2 create(InstanceProvider<Application> applicationProvider,
      InstanceProvider<ApiInterceptor> interceptorProvider,
      InstanceProvider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory2(applicationProvider, interceptorProvider, loggingInterceptorProvider);
  }

  /**
   * The logging interceptor is added only on a TV device; a null client fails with
   * NullPointerException.
   */
  public static HttpClient provideOkHttpClient(Application application,
      ApiInterceptor interceptor, HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeoutOkHttpClient(application, interceptor, loggingInterceptor));
  }
}
