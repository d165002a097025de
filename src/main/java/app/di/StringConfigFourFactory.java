package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state, so create() always returns the one shared instance.
 */
public final class StringConfigFourFactory implements Factory<String> {
    public static StringConfigFourFactory create() {
        return StringConfigFourFactory.SingletonHolder.getInstance();
    }

    public static String provideDefaultLanguage() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDefaultLanguage());
    }

    @Override
    public String get() {
        return provideDefaultLanguage();
    }

    /**
     * Java class initialization builds instance once, on the first getInstance() call.
     */
    public static final class SingletonHolder {
        public static final StringConfigFourFactory instance = new StringConfigFourFactory();

        public static StringConfigFourFactory getInstance() {
            return instance;
        }
    }
}
