/*
 * Dagger factory that resolves the Application, parser and RetrofitFactory and passes all three to
 * AppModule.provideS3ConfigApi. The module decides between the bundled resource and the remote
 * service; this class only forwards the inputs and rejects a null result.
 */
package app.di;

import android.app.Application;

import app.remote.RetrofitFactory;
import app.remote.S3ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.parser.OneParser;
import javax.inject.Provider;

/**
 * Supplies S3ConfigApi via AppModule.provideS3ConfigApi; which implementation comes back
 * depends on BuildConfig.API_CONFIG_URL_BUNDLED.
 */
public final class S3ConfigApiFactory implements Factory<S3ConfigApi> {
  /**
   * Used only when the bundled config is chosen, together with the parser.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<OneParser> parserProvider;

  /**
   * Used only for the remote service, yet it is still resolved on every get().
   */
  public final Provider<RetrofitFactory> serviceFactoryProvider;

  public S3ConfigApiFactory(Provider<Application> applicationProvider,
      Provider<OneParser> parserProvider, Provider<RetrofitFactory> serviceFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.parserProvider = parserProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public S3ConfigApi get() {
    // All three providers are called on every get(), whichever implementation the module then
    // returns.
    return provideS3ConfigApi(applicationProvider.get(), parserProvider.get(), serviceFactoryProvider.get());
  }

  public static S3ConfigApiFactory create(Provider<Application> applicationProvider,
      Provider<OneParser> parserProvider, Provider<RetrofitFactory> serviceFactoryProvider) {
    return new S3ConfigApiFactory(applicationProvider, parserProvider, serviceFactoryProvider);
  }

  public static S3ConfigApi provideS3ConfigApi(Application application, OneParser parser,
      RetrofitFactory serviceFactory) {
    // A null from the module makes checkNotNullFromProvides throw rather than inject null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideS3ConfigApi(application, parser, serviceFactory));
  }
}
