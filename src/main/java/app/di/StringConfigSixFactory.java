package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state, so create() hands every caller the same instance.
 */
public final class StringConfigSixFactory implements Factory<String> {
    public static StringConfigSixFactory create() {
        return StringConfigSixFactory.SingletonHolder.getInstance();
    }

    public static String provideBootstrapActivityName() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBootstrapActivityName());
    }

    @Override
    public String get() {
        return provideBootstrapActivityName();
    }

    /**
     * Java class initialization builds instance once, on the first getInstance() call.
     */
    public static final class SingletonHolder {
        public static final StringConfigSixFactory instance = new StringConfigSixFactory();

        public static StringConfigSixFactory getInstance() {
            return instance;
        }
    }
}
