package garvetec;

import dagger.internal.Factory;

import app.config.repository.TveAuthRepository;
import app.userdata.UserDataStore;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;

import javax.inject.Provider;

/**
 * Builds TveIntegratedLoginProvidersViewModel. Each get() constructs a new view model.
 */
public final class ProvidersViewModelFactory implements Factory<TveIntegratedLoginProvidersViewModel> {

     public final Provider<TveAuthRepository> repositoryProvider;

     public final Provider<UserDataStore> dependencyProvider;


    public ProvidersViewModelFactory( Provider<TveAuthRepository> repositoryProvider,  Provider<UserDataStore> dependencyProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public TveIntegratedLoginProvidersViewModel get() {
        // Dependencies are fetched from their providers on every get(), not when the factory is
        // created.
        return newInstance(this.repositoryProvider.get(), this.dependencyProvider.get());
    }

    public static ProvidersViewModelFactory create( Provider<TveAuthRepository> repositoryProvider,  Provider<UserDataStore> dependencyProvider) {
        return new ProvidersViewModelFactory(repositoryProvider, dependencyProvider);
    }

    /**
     * Constructs the view model directly from already-resolved dependencies.
     */
    public static TveIntegratedLoginProvidersViewModel newInstance( TveAuthRepository repository,  UserDataStore dependency) {
        return new TveIntegratedLoginProvidersViewModel(repository, dependency);
    }
}
