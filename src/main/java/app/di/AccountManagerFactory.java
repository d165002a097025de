package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remote.AuthApi;
import app.remote.RetrofitFactory;
import javax.inject.Provider;

/**
 * Produces AuthApi despite the class name, built from the RetrofitFactory held by providerA.
 */
public final class AccountManagerFactory implements Factory<AuthApi> {
    public final Provider<app.remote.RetrofitFactory> providerA;

    public AccountManagerFactory(Provider<app.remote.RetrofitFactory> providerA) {
        this.providerA = providerA;
    }

    @Override
    public AuthApi get() {
        // Resolves providerA and calls the module on every get(); nothing is cached here.
        return provideAuthApi(providerA.get());
    }
    public static AccountManagerFactory create(Provider<app.remote.RetrofitFactory> providerA) {
        return new AccountManagerFactory(providerA);
    }

    public static AuthApi provideAuthApi(app.remote.RetrofitFactory retrofitFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthService(retrofitFactory));
    }
}
