/*
 * Dagger factory that builds an AppRepository from three providers. create wraps the providers,
 * and each get call resolves the Application at once and builds a new AppRepository. The user and
 * auth repository providers are handed over unresolved, so AppRepository decides whether and when
 * to resolve them.
 */
package app.remote;

import android.app.Application;

import app.config.repository.AuthRepository;
import app.config.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<AppRepository> {
    public final Provider<Application> applicationProvider;
    public final Provider<UserRepository> userRepositoryProvider;
    public final Provider<AuthRepository> authRepositoryProvider;

    @Override
    public AppRepository get() {
        // Only the Application is fetched here, and every get call returns a new AppRepository
        // because nothing is cached in this factory.
        return newInstance(
                this.applicationProvider.get(),
                this.userRepositoryProvider,
                this.authRepositoryProvider
        );
    }

    public static RepositoryFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider, Provider<AuthRepository> authRepositoryProvider) {
        return new RepositoryFactory(applicationProvider, userRepositoryProvider, authRepositoryProvider);
    }

    public static AppRepository newInstance(Application application, Provider<UserRepository> userRepositoryProvider, Provider<AuthRepository> authRepositoryProvider) {
        return new AppRepository(application, userRepositoryProvider, authRepositoryProvider);
    }

    public RepositoryFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider, Provider<AuthRepository> authRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.authRepositoryProvider = authRepositoryProvider;
    }
}
