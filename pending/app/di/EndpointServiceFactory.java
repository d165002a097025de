package app.di;

import app.remote.RetrofitFactory;
import app.remote.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import provision.InstanceProvider;

/**
 * Supplies UserApi from AppModule.provideEndpointServiceClient; a new service is created on every
 * get().
 */
public final class EndpointServiceFactory implements Factory<UserApi> {
  public final InstanceProvider<RetrofitFactory> serviceFactoryProvider;

  public EndpointServiceFactory(InstanceProvider<RetrofitFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public UserApi get() {
    return provideEndpointService(serviceFactoryProvider.get());
  }

  public static EndpointServiceFactory create(InstanceProvider<RetrofitFactory> serviceFactoryProvider) {
    return new EndpointServiceFactory(serviceFactoryProvider);
  }

  /**
   * A null from the module fails here with NullPointerException.
   */
  public static UserApi provideEndpointService(RetrofitFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEndpointServiceClient(serviceFactory));
  }
}
