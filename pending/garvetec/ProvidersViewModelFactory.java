/*
 * Dagger factory for the providers view model: get resolves a TveAuthRepository and a
 * UserDataStore from their providers and passes them to newInstance, which calls the constructor,
 * so each get returns a new view model.
 */
package garvetec;

import dagger.internal.Factory;

import app.config.repository.TveAuthRepository;
import app.userdata.UserDataStore;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;

import javax.inject.Provider;

public final class ProvidersViewModelFactory implements Factory<TveIntegratedLoginProvidersViewModel> {

     public final Provider<TveAuthRepository> repositoryProvider;

     public final Provider<UserDataStore> userDataStoreProvider;


    public ProvidersViewModelFactory( Provider<TveAuthRepository> repositoryProvider,  Provider<UserDataStore> userDataStoreProvider) {
        this.repositoryProvider = repositoryProvider;
        this.userDataStoreProvider = userDataStoreProvider;
    }

    @Override
    public TveIntegratedLoginProvidersViewModel get() {
        return newInstance(this.repositoryProvider.get(), this.userDataStoreProvider.get());
    }

    /**
     * Wraps the two providers without resolving them; that waits for get.
     */
    public static ProvidersViewModelFactory create( Provider<TveAuthRepository> repositoryProvider,  Provider<UserDataStore> userDataStoreProvider) {
        return new ProvidersViewModelFactory(repositoryProvider, userDataStoreProvider);
    }

    /**
     * Builds the view model from instances already at hand and skips the providers; get uses it,
     * and it can also be called directly.
     */
    public static TveIntegratedLoginProvidersViewModel newInstance( TveAuthRepository repository,  UserDataStore userDataStore) {
        return new TveIntegratedLoginProvidersViewModel(repository, userDataStore);
    }
}
