package app.userdata;

import android.app.Application;

import dagger.internal.d_2;

import ze.a_2;

/**
 * Every get() builds a new UserSettings; nothing here caches it, so each instance opens both
 * preference files itself.
 */
public final class UserSettingsFactory implements d_2<UserSettings> {
  public final a_2<Application> applicationProvider;

  public UserSettingsFactory(a_2<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserSettings get() {
    return newInstance(applicationProvider.get());
  }

  public static UserSettingsFactory create(a_2<Application> applicationProvider) {
    return new UserSettingsFactory(applicationProvider);
  }

  public static UserSettings newInstance(Application application) {
    return new UserSettings(application);
  }
}
