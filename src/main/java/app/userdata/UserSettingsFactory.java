/*
 * Dagger factory for UserSettings. Every get() call resolves the Application provider and
 * constructs a fresh UserSettings, and nothing is cached between calls. newInstance takes an
 * Application directly.
 */
package app.userdata;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSettingsFactory implements Factory<UserSettings> {
  public final Provider<Application> applicationProvider;

  public UserSettingsFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserSettings get() {
    return newInstance(applicationProvider.get());
  }

  public static UserSettingsFactory create(Provider<Application> applicationProvider) {
    return new UserSettingsFactory(applicationProvider);
  }

  public static UserSettings newInstance(Application application) {
    return new UserSettings(application);
  }
}
