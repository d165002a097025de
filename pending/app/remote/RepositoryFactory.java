package app.remote;

import android.app.Application;

import app.config.repository.AuthRepository;
import app.config.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AppRepository.
 */
public final class RepositoryFactory implements Factory<AppRepository> {
    public final Provider<Application> applicationProvider;
    public final Provider<UserRepository> dependencyProvider;
    public final Provider<AuthRepository> secondaryProvider;

    @Override
    public AppRepository get() {
        // The Application is resolved here. Both repositories are passed as providers, so
        // resolving them is left to AppRepository.
        return newInstance(
                this.applicationProvider.get(),
                this.dependencyProvider,
                this.secondaryProvider
        );
    }

    /**
     * Builds a new factory per call, using the same three providers.
     */
    public static RepositoryFactory create(Provider<Application> applicationProvider, Provider<UserRepository> dependencyProvider, Provider<AuthRepository> secondaryProvider) {
        return new RepositoryFactory(applicationProvider, dependencyProvider, secondaryProvider);
    }

    /**
     * Direct construction path used by get().
     */
    public static AppRepository newInstance(Application application, Provider<UserRepository> dependencyProvider, Provider<AuthRepository> secondaryProvider) {
        return new AppRepository(application, dependencyProvider, secondaryProvider);
    }

    public RepositoryFactory(Provider<Application> applicationProvider, Provider<UserRepository> dependencyProvider, Provider<AuthRepository> secondaryProvider) {
        this.applicationProvider = applicationProvider;
        this.dependencyProvider = dependencyProvider;
        this.secondaryProvider = secondaryProvider;
    }
}
