/*
 * Dagger factory that supplies the application-id map from AppModule.provideAppIdMap, throwing at
 * once if the module returns null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

public final class AppIdsFactory implements Factory<Map<String, String>> {
  @Override
  public Map<String, String> get() {
    return provideAppIds();
  }

  public static AppIdsFactory create() {
    return Holder.create();
  }

  public static Map<String, String> provideAppIds() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppIdMap());
  }

  /**
   * Lazy holder, so the single stateless AppIdsFactory is built on the first create() call and
   * then shared.
   */
  public static final class Holder {
    public static final AppIdsFactory instance = new AppIdsFactory();

    public static AppIdsFactory create() {
      return instance;
    }
  }
}
