/*
 * Wraps AppModule's bootstrap activity name in a Dagger Factory that takes no dependencies. Every
 * get() calls provideBootstrapActivityName(), which asks the module again and rejects a null
 * result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BootstrapActivityNameFactory implements Factory<String> {
    public static BootstrapActivityNameFactory create() {
        return BootstrapActivityNameFactory.SingletonHolder.getInstance();
    }

    public static String provideBootstrapActivityName() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBootstrapActivityName());
    }

    @Override
    public String get() {
        return provideBootstrapActivityName();
    }

    public static final class SingletonHolder {
        /**
         * One instance is shared by all callers of create(), which is possible because the factory
         * has no fields.
         */
        public static final BootstrapActivityNameFactory instance = new BootstrapActivityNameFactory();

        public static BootstrapActivityNameFactory getInstance() {
            return instance;
        }
    }
}
