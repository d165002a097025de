/*
 * Implements Dagger's Factory for the tabs view model. The constructor or create stores two
 * providers, and get() resolves both and hands the results to newInstance, which calls the view
 * model's constructor. Nothing is cached, so callers that need one shared instance must keep it
 * themselves.
 */
package garvetec;

import dagger.internal.Factory;

import app.config.repository.ConfigRepository;
import app.config.repository.TveAuthRepository;

import javax.inject.Provider;

/**
 * Builds TveIntegratedLoginTabsViewModel. Each get() constructs a new instance.
 */
public final class TveIntegratedLoginTabsViewModelFactory implements Factory<TveIntegratedLoginTabsViewModel> {

     /**
      * Stored as a provider and resolved only inside get(), so the factory itself never holds a
      * repository.
      */
     public final Provider<TveAuthRepository> repositoryProvider;

     public final Provider<ConfigRepository> configRepositoryProvider;


    public TveIntegratedLoginTabsViewModelFactory( Provider<TveAuthRepository> repositoryProvider,  Provider<ConfigRepository> configRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    @Override
    public TveIntegratedLoginTabsViewModel get() {
        // Both dependencies are fetched again on every get().
        return newInstance(this.repositoryProvider.get(), this.configRepositoryProvider.get());
    }

    /**
     * Static equivalent of the constructor; it only stores the providers and resolves neither of
     * them.
     */
    public static TveIntegratedLoginTabsViewModelFactory create( Provider<TveAuthRepository> repositoryProvider,  Provider<ConfigRepository> configRepositoryProvider) {
        return new TveIntegratedLoginTabsViewModelFactory(repositoryProvider, configRepositoryProvider);
    }

    /**
     * Constructs the view model directly from resolved dependencies.
     */
    public static TveIntegratedLoginTabsViewModel newInstance( TveAuthRepository repository,  ConfigRepository configRepository) {
        return new TveIntegratedLoginTabsViewModel(repository, configRepository);
    }
}
