/*
 * Dagger factory that builds a UserDataStore from the Application its provider supplies. Each
 * get() resolves the provider and constructs a new instance, because nothing is cached here. The
 * static newInstance builds one directly from an Application.
 */
package app.userdata;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationFactory implements Factory<UserDataStore> {
  public final Provider<Application> applicationProvider;

  public ApplicationFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserDataStore get() {
    return newInstance(applicationProvider.get());
  }

  public static ApplicationFactory create(Provider<Application> applicationProvider) {
    return new ApplicationFactory(applicationProvider);
  }

  public static UserDataStore newInstance(Application application) {
    return new UserDataStore(application);
  }
}
