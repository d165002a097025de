/*
 * Dagger members injector for the web view login fragment: injectMembers gets a ConfigRepository
 * from its provider and assigns it, then assigns the view model provider as is, so view models are
 * created only when the fragment asks. Both static methods set one field each.
 */
package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;

import javax.inject.Provider;

public final class TveIntegratedLoginWebViewFragmentMembersInjector implements MembersInjector<TveIntegratedLoginWebViewFragment> {

    private final Provider<ConfigRepository> configRepositoryProvider;

    private final Provider<TveIntegratedLoginWebViewViewModel> viewModelProvider;


    /**
     * Providers are only stored here; none is called until injection.
     */
    public TveIntegratedLoginWebViewFragmentMembersInjector( Provider<ConfigRepository> configRepositoryProvider,  Provider<TveIntegratedLoginWebViewViewModel> viewModelProvider) {
        this.configRepositoryProvider = configRepositoryProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Takes the config repository from its provider now, and hands over the view model provider itself.
     */
    @Override
    public void injectMembers(TveIntegratedLoginWebViewFragment instance) {
        injectConfigRepository(instance, this.configRepositoryProvider.get());
        injectViewModelProvider(instance, this.viewModelProvider);
    }

    /**
     * Assigns the field directly, so a repeated injection replaces the earlier repository.
     */
    public static void injectConfigRepository( TveIntegratedLoginWebViewFragment instance,  ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }


    /**
     * Each get the fragment makes on this provider is its own call, so the number of view models
     * depends on the fragment.
     */
    public static void injectViewModelProvider( TveIntegratedLoginWebViewFragment instance,  Provider<TveIntegratedLoginWebViewViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
