package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;

import javax.inject.Provider;

/**
 * Assigns the tabs fragment's injected fields directly.
 */
public final class TveIntegratedLoginTabsFragmentMembersInjector implements MembersInjector<TveIntegratedLoginTabsFragment> {

    private final Provider<ConfigRepository> sessionManagerProvider;

    private final Provider<TveIntegratedLoginTabsViewModel> viewModelProvider;


    public TveIntegratedLoginTabsFragmentMembersInjector( Provider<ConfigRepository> sessionManagerProvider,  Provider<TveIntegratedLoginTabsViewModel> viewModelProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Takes a session manager from its provider now, and hands over the view model provider itself.
     */
    @Override
    public void injectMembers(TveIntegratedLoginTabsFragment instance) {
        injectSessionManager(instance, this.sessionManagerProvider.get());
        injectViewModelProvider(instance, this.viewModelProvider);
    }

    public static void injectSessionManager( TveIntegratedLoginTabsFragment instance,  ConfigRepository sessionManager) {
        instance.sessionManager = sessionManager;
    }


    /**
     * Keeps the Provider, so the view model is obtained later through get().
     */
    public static void injectViewModelProvider( TveIntegratedLoginTabsFragment instance,  Provider<TveIntegratedLoginTabsViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
