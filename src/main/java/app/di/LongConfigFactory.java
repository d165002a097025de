package app.di;

import dagger.internal.Factory;

public final class LongConfigFactory implements Factory<Long> {
    public static LongConfigFactory create() {
        return LongConfigFactory.SingletonHolder.getInstance();
    }

    /**
     * Returns a primitive long, so this path cannot yield null.
     */
    public static long provideTimestamp() {
        return AppModule.INSTANCE.provideTimestamp();
    }

    @Override
    public Long get() {
        // Autoboxed to Long on return to satisfy Factory<Long>.
        return provideTimestamp();
    }

    public static final class SingletonHolder {
        public static final LongConfigFactory instance = new LongConfigFactory();

        public static LongConfigFactory getInstance() {
            return instance;
        }
    }
}
