/*
 * Provides the bootstrap URL string from AppModule through a stateless Dagger Factory. Both get()
 * and the static provideBootstrapUrl() reach the module on each call.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BootstrapUrlFactory implements Factory<String> {
    public static BootstrapUrlFactory create() {
        return BootstrapUrlFactory.SingletonHolder.getInstance();
    }

    public static String provideBootstrapUrl() {
        // A null URL from the module becomes a NullPointerException here rather than a later
        // failure.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBootstrapUrl());
    }

    @Override
    public String get() {
        return provideBootstrapUrl();
    }

    public static final class SingletonHolder {
        public static final BootstrapUrlFactory instance = new BootstrapUrlFactory();

        public static BootstrapUrlFactory getInstance() {
            return instance;
        }
    }
}
