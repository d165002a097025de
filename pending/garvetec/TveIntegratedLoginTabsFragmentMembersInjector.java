/*
 * Dagger members injector for the tabs fragment. It writes a ConfigRepository resolved at
 * injection time into the fragment, then stores the view model provider unresolved, leaving the
 * creation of view models to the fragment. Each static method sets a single field.
 */
package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;

import javax.inject.Provider;

public final class TveIntegratedLoginTabsFragmentMembersInjector implements MembersInjector<TveIntegratedLoginTabsFragment> {

    private final Provider<ConfigRepository> configRepositoryProvider;

    private final Provider<TveIntegratedLoginTabsViewModel> viewModelProvider;


    /**
     * Keeps both providers without calling them; building the injector creates nothing.
     */
    public TveIntegratedLoginTabsFragmentMembersInjector( Provider<ConfigRepository> configRepositoryProvider,  Provider<TveIntegratedLoginTabsViewModel> viewModelProvider) {
        this.configRepositoryProvider = configRepositoryProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Takes the config repository from its provider now, and hands over the view model provider itself.
     */
    @Override
    public void injectMembers(TveIntegratedLoginTabsFragment instance) {
        injectConfigRepository(instance, this.configRepositoryProvider.get());
        injectViewModelProvider(instance, this.viewModelProvider);
    }

    /**
     * Writes straight to the fragment's field and replaces any earlier value; calling
     * injectMembers again resolves a fresh repository.
     */
    public static void injectConfigRepository( TveIntegratedLoginTabsFragment instance,  ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }


    /**
     * The provider itself is kept, so the fragment can ask it for a view model whenever it needs
     * one.
     */
    public static void injectViewModelProvider( TveIntegratedLoginTabsFragment instance,  Provider<TveIntegratedLoginTabsViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
