/*
 * Supplies the API key string from AppModule as a Dagger factory with no inputs. create() always
 * returns one shared instance, and every get() goes back to the module through provideApiKey().
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyFactory implements Factory<String> {
    public static ApiKeyFactory create() {
        return ApiKeyFactory.SingletonHolder.getInstance();
    }

    public static String provideApiKey() {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers never receive a null key.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiKey());
    }

    @Override
    public String get() {
        return provideApiKey();
    }

    public static final class SingletonHolder {
        public static final ApiKeyFactory instance = new ApiKeyFactory();

        public static ApiKeyFactory getInstance() {
            return instance;
        }
    }
}
