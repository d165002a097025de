/*
 * Fills the injected fields of the providers fragment for Dagger. A ConfigRepository is resolved
 * during injection, while the view model provider goes in unresolved, so the fragment decides when
 * a view model is made. Each static method assigns one field directly and can be called on its
 * own.
 */
package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;

import javax.inject.Provider;

public final class ProvidersFragmentMembersInjector implements MembersInjector<TveIntegratedLoginProvidersFragment> {

    private final Provider<ConfigRepository> configRepositoryProvider;

    private final Provider<TveIntegratedLoginProvidersViewModel> viewModelProvider;


    /**
     * Both providers are stored as given; nothing is resolved until injectMembers runs.
     */
    public ProvidersFragmentMembersInjector( Provider<ConfigRepository> configRepositoryProvider,  Provider<TveIntegratedLoginProvidersViewModel> viewModelProvider) {
        this.configRepositoryProvider = configRepositoryProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Takes the config repository from its provider now, and hands over the view model provider itself.
     */
    @Override
    public void injectMembers(TveIntegratedLoginProvidersFragment instance) {
        injectConfigRepository(instance, this.configRepositoryProvider.get());
        injectViewModelProvider(instance, this.viewModelProvider);
    }

    /**
     * Overwrites any earlier value; each injectMembers call asks the provider again.
     */
    public static void injectConfigRepository( TveIntegratedLoginProvidersFragment instance,  ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }


    /**
     * Stores the provider rather than a view model, so each get on it happens when the fragment
     * calls it.
     */
    public static void injectViewModelProvider( TveIntegratedLoginProvidersFragment instance,  Provider<TveIntegratedLoginProvidersViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
