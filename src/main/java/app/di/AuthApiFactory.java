package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.AuthApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces AuthApi, built from the RetrofitFactory held by
 * retrofitFactoryProvider.
 */
public final class AuthApiFactory implements Factory<AuthApi> {
    public final Provider<RetrofitFactory> retrofitFactoryProvider;

    public AuthApiFactory(Provider<RetrofitFactory> retrofitFactoryProvider) {
        this.retrofitFactoryProvider = retrofitFactoryProvider;
    }

    @Override
    public AuthApi get() {
        // Resolves retrofitFactoryProvider and calls the module on every get(); nothing is cached
        // here.
        return provideAuthApi(retrofitFactoryProvider.get());
    }
    public static AuthApiFactory create(Provider<RetrofitFactory> retrofitFactoryProvider) {
        return new AuthApiFactory(retrofitFactoryProvider);
    }

    public static AuthApi provideAuthApi(RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthService(retrofitFactory));
    }
}
