/*
 * Dagger factory for the web view login view model: get resolves a TveAuthRepository from its
 * provider and passes it to newInstance, so each call builds a separate view model.
 */
package garvetec;

import dagger.internal.Factory;

import app.config.repository.TveAuthRepository;

import javax.inject.Provider;

public final class TveIntegratedLoginWebViewViewModelFactory implements Factory<TveIntegratedLoginWebViewViewModel> {

     public final Provider<TveAuthRepository> repositoryProvider;


    public TveIntegratedLoginWebViewViewModelFactory( Provider<TveAuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public TveIntegratedLoginWebViewViewModel get() {
        return newInstance(this.repositoryProvider.get());
    }

    /**
     * Only wraps the provider; nothing is resolved until get.
     */
    public static TveIntegratedLoginWebViewViewModelFactory create( Provider<TveAuthRepository> repositoryProvider) {
        return new TveIntegratedLoginWebViewViewModelFactory(repositoryProvider);
    }

    /**
     * Builds the view model straight from a repository, without any provider.
     */
    public static TveIntegratedLoginWebViewViewModel newInstance( TveAuthRepository repository) {
        return new TveIntegratedLoginWebViewViewModel(repository);
    }
}
