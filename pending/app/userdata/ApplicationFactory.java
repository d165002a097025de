package app.userdata;

import android.app.Application;

import dagger.internal.d_2;

import ze.a_2;

/**
 * Every get() builds a new UserDataStore from the application; nothing here caches the instance
 * between calls.
 */
public final class ApplicationFactory implements d_2<UserDataStore> {
  public final a_2<Application> applicationProvider;

  public ApplicationFactory(a_2<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserDataStore get() {
    return newInstance(applicationProvider.get());
  }

  public static ApplicationFactory create(a_2<Application> applicationProvider) {
    return new ApplicationFactory(applicationProvider);
  }

  public static UserDataStore newInstance(Application application) {
    return new UserDataStore(application);
  }
}
