/*
 * Dagger factory that resolves a RetrofitFactory and passes it to AppModule.providePlaybackApi,
 * rejecting a null result; create() and the static provider give generated code two ways to reach
 * the same path.
 */
package app.di;

import app.remote.PlaybackApi;
import app.remote.RetrofitFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a PlaybackApi from AppModule.providePlaybackApi; a new service is requested on every
 * get().
 */
public final class PlaybackApiFactory implements Factory<PlaybackApi> {
  /**
   * Resolved on every get(), so a scoped provider decides whether the same RetrofitFactory is
   * reused.
   */
  public final Provider<RetrofitFactory> serviceFactoryProvider;

  public PlaybackApiFactory(Provider<RetrofitFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public PlaybackApi get() {
    return providePlaybackApi(serviceFactoryProvider.get());
  }

  public static PlaybackApiFactory create(Provider<RetrofitFactory> serviceFactoryProvider) {
    return new PlaybackApiFactory(serviceFactoryProvider);
  }

  /**
   * Throws instead of returning null if the module yields no service.
   */
  public static PlaybackApi providePlaybackApi(RetrofitFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlaybackApi(serviceFactory));
  }
}
