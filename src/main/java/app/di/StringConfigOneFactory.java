package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state, so every caller can share the one instance that create() returns.
 */
public final class StringConfigOneFactory implements Factory<String> {
    public static StringConfigOneFactory create() {
        return StringConfigOneFactory.SingletonHolder.getInstance();
    }

    public static String provideApiKey() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiKey());
    }

    @Override
    public String get() {
        return provideApiKey();
    }

    /**
     * Java class initialization builds this instance once, on the first getInstance() call.
     */
    public static final class SingletonHolder {
        public static final StringConfigOneFactory instance = new StringConfigOneFactory();

        public static StringConfigOneFactory getInstance() {
            return instance;
        }
    }
}
