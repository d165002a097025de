/*
 * Supplies a long timestamp from AppModule as a Factory of Long. No null check is needed because
 * the module returns a primitive long. Each get() calls the module again.
 */
package app.di;

import dagger.internal.Factory;

public final class TimestampFactory implements Factory<Long> {
    public static TimestampFactory create() {
        return TimestampFactory.SingletonHolder.getInstance();
    }

    public static long provideTimestamp() {
        return AppModule.INSTANCE.provideTimestamp();
    }

    @Override
    public Long get() {
        // The long from provideTimestamp() is autoboxed to Long to satisfy Factory<Long>.
        return provideTimestamp();
    }

    public static final class SingletonHolder {
        public static final TimestampFactory instance = new TimestampFactory();

        public static TimestampFactory getInstance() {
            return instance;
        }
    }
}
