/*
 * Dagger factory that resolves a RetrofitFactory and asks AppModule.provideUserApi for the user
 * service, rejecting a null result.
 */
package app.di;

import app.remote.RetrofitFactory;
import app.remote.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UserApi from AppModule.provideUserApi; a new service is created on every
 * get().
 */
public final class UserApiFactory implements Factory<UserApi> {
  /**
   * Resolved on every get(), so reuse of the RetrofitFactory depends on that provider's own scope.
   */
  public final Provider<RetrofitFactory> serviceFactoryProvider;

  public UserApiFactory(Provider<RetrofitFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public UserApi get() {
    return provideUserApi(serviceFactoryProvider.get());
  }

  public static UserApiFactory create(Provider<RetrofitFactory> serviceFactoryProvider) {
    return new UserApiFactory(serviceFactoryProvider);
  }

  /**
   * Static entry that generated code can call directly; it throws if the module returns null.
   */
  public static UserApi provideUserApi(RetrofitFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserApi(serviceFactory));
  }
}
