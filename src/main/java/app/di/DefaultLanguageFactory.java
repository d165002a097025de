/*
 * Turns AppModule's default language string into a Dagger Factory. The factory has no state, so
 * create() hands back one shared instance, and each get() queries the module again.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultLanguageFactory implements Factory<String> {
    public static DefaultLanguageFactory create() {
        return DefaultLanguageFactory.SingletonHolder.getInstance();
    }

    public static String provideDefaultLanguage() {
        // A null language from the module stops here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDefaultLanguage());
    }

    @Override
    public String get() {
        return provideDefaultLanguage();
    }

    public static final class SingletonHolder {
        public static final DefaultLanguageFactory instance = new DefaultLanguageFactory();

        public static DefaultLanguageFactory getInstance() {
            return instance;
        }
    }
}
