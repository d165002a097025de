package app.userdata;

import android.app.Application;

import dagger.internal.d_2;

import ze.a_2;

/**
 * Every get() builds a new OrderStore; nothing here caches it, so each instance opens the
 * preferences file itself.
 */
public final class OrderStoreFactory implements d_2<OrderStore> {
  public final a_2<Application> applicationProvider;

  public OrderStoreFactory(a_2<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OrderStore get() {
    return newInstance(applicationProvider.get());
  }

  public static OrderStoreFactory create(a_2<Application> applicationProvider) {
    return new OrderStoreFactory(applicationProvider);
  }

  public static OrderStore newInstance(Application application) {
    return new OrderStore(application);
  }
}
