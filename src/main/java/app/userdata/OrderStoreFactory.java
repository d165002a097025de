/*
 * Dagger factory for OrderStore. Each get() asks the provider for the Application and constructs a
 * new OrderStore, with no instance kept here. newInstance skips the provider and takes an
 * Application directly.
 */
package app.userdata;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderStoreFactory implements Factory<OrderStore> {
  public final Provider<Application> applicationProvider;

  public OrderStoreFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OrderStore get() {
    return newInstance(applicationProvider.get());
  }

  public static OrderStoreFactory create(Provider<Application> applicationProvider) {
    return new OrderStoreFactory(applicationProvider);
  }

  public static OrderStore newInstance(Application application) {
    return new OrderStore(application);
  }
}
