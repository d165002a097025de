/*
 * Dagger factory for HttpLogger; each get() asks AppModule for a fresh logger and throws if it is
 * null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import network.HttpLogger;

public final class HttpLoggerFactory implements Factory<HttpLogger> {
  @Override
  public HttpLogger get() {
    return provideHttpLogger();
  }

  public static HttpLoggerFactory create() {
    return Holder.create();
  }

  public static HttpLogger provideHttpLogger() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpLogger());
  }

  /**
   * Lazy holder, so the one stateless factory is built on the first create() call and then reused.
   */
  public static final class Holder {
    public static final HttpLoggerFactory instance = new HttpLoggerFactory();

    public static HttpLoggerFactory create() {
      return instance;
    }
  }
}
