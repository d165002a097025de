package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state; create() returns the same shared instance every time.
 */
public final class StringConfigFiveFactory implements Factory<String> {
    public static StringConfigFiveFactory create() {
        return app.di.StringConfigFiveFactory.SingletonHolder.getInstance();
    }

    public static String provideShortKey() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideShortKey());
    }

    @Override
    public String get() {
        return provideShortKey();
    }

    /**
     * Java class initialization builds instance once, when getInstance() is first called.
     */
    public static final class SingletonHolder {
        public static final StringConfigFiveFactory instance = new StringConfigFiveFactory();

        public static StringConfigFiveFactory getInstance() {
            return instance;
        }
    }
}
