package garvetec;

import dagger.internal.Factory;

import app.config.repository.ConfigRepository;
import app.config.repository.TveAuthRepository;

import javax.inject.Provider;

/**
 * Builds TveIntegratedLoginTabsViewModel. Each get() constructs a new instance.
 */
public final class TveIntegratedLoginTabsViewModelFactory implements Factory<TveIntegratedLoginTabsViewModel> {

     public final Provider<TveAuthRepository> repositoryProvider;

     public final Provider<ConfigRepository> sessionProvider;


    public TveIntegratedLoginTabsViewModelFactory( Provider<TveAuthRepository> repositoryProvider,  Provider<ConfigRepository> sessionProvider) {
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public TveIntegratedLoginTabsViewModel get() {
        // Both dependencies are fetched again on every get().
        return newInstance(this.repositoryProvider.get(), this.sessionProvider.get());
    }

    public static TveIntegratedLoginTabsViewModelFactory create( Provider<TveAuthRepository> repositoryProvider,  Provider<ConfigRepository> sessionProvider) {
        return new TveIntegratedLoginTabsViewModelFactory(repositoryProvider, sessionProvider);
    }

    /**
     * Constructs the view model directly from resolved dependencies.
     */
    public static TveIntegratedLoginTabsViewModel newInstance( TveAuthRepository repository,  ConfigRepository session) {
        return new TveIntegratedLoginTabsViewModel(repository, session);
    }
}
