/*
 * Dagger factory that turns the Application from its provider into the PersistentStorage from
 * AppModule.provideStorage; generated code can call the static provideCoreStorage directly or use
 * create() to get a factory instance.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import storage.PersistentStorage;

/**
 * Builds the PersistentStorage through AppModule.provideStorage each time get() is called; nothing is
 * cached here.
 */
public final class CoreStorageFactory implements Factory<PersistentStorage> {
  /**
   * Resolved on each get(), not when the factory is constructed.
   */
  public final Provider<Application> applicationProvider;

  public CoreStorageFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PersistentStorage get() {
    return provideCoreStorage(applicationProvider.get());
  }

  public static CoreStorageFactory create(Provider<Application> applicationProvider) {
    return new CoreStorageFactory(applicationProvider);
  }

  /**
   * A null from the module makes checkNotNullFromProvides throw rather than hand null to an
   * injection site.
   */
  public static PersistentStorage provideCoreStorage(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStorage(application));
  }
}
