/*
 * Exposes AppModule's base URL string as a Dagger Factory. The static provideBaseUrl() does the
 * work, and get() forwards to it without caching anything.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
    public static BaseUrlFactory create() {
        return BaseUrlFactory.SingletonHolder.getInstance();
    }

    public static String provideBaseUrl() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBaseUrl());
    }

    @Override
    public String get() {
        return provideBaseUrl();
    }

    public static final class SingletonHolder {
        /**
         * A nested holder class is initialized only on first access, so the shared instance is
         * created the first time create() runs.
         */
        public static final BaseUrlFactory instance = new BaseUrlFactory();

        public static BaseUrlFactory getInstance() {
            return instance;
        }
    }
}
