package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;

import javax.inject.Provider;

/**
 * Assigns the fragment's injected fields directly, so those fields cannot be private.
 */
public final class ProvidersFragmentMembersInjector implements MembersInjector<TveIntegratedLoginProvidersFragment> {

    private final Provider<ConfigRepository> sessionManagerProvider;

    private final Provider<TveIntegratedLoginProvidersViewModel> viewModelProvider;


    public ProvidersFragmentMembersInjector( Provider<ConfigRepository> sessionManagerProvider,  Provider<TveIntegratedLoginProvidersViewModel> viewModelProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Takes a session manager from its provider now, and hands over the view model provider itself.
     */
    @Override
    public void injectMembers(TveIntegratedLoginProvidersFragment instance) {
        injectSessionManager(instance, this.sessionManagerProvider.get());
        injectViewModelProvider(instance, this.viewModelProvider);
    }

    public static void injectSessionManager( TveIntegratedLoginProvidersFragment instance,  ConfigRepository sessionManager) {
        instance.sessionManager = sessionManager;
    }


    /**
     * Stores the Provider itself, so a view model is obtained only when the fragment calls get().
     */
    public static void injectViewModelProvider( TveIntegratedLoginProvidersFragment instance,  Provider<TveIntegratedLoginProvidersViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
