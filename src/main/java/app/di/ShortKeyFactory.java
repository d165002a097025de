/*
 * Hands out AppModule's short key string through a Dagger Factory that has no dependencies.
 * create() always returns the shared holder instance, and every get() calls the module again.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShortKeyFactory implements Factory<String> {
    public static ShortKeyFactory create() {
        return app.di.ShortKeyFactory.SingletonHolder.getInstance();
    }

    public static String provideShortKey() {
        // A null key from the module raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideShortKey());
    }

    @Override
    public String get() {
        return provideShortKey();
    }

    public static final class SingletonHolder {
        public static final ShortKeyFactory instance = new ShortKeyFactory();

        public static ShortKeyFactory getInstance() {
            return instance;
        }
    }
}
