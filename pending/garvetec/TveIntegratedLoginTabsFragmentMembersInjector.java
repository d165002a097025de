package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;

import javax.inject.Provider;

/**
 * Assigns the tabs fragment's injected fields directly.
 */
public final class TveIntegratedLoginTabsFragmentMembersInjector implements MembersInjector<TveIntegratedLoginTabsFragment> {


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
