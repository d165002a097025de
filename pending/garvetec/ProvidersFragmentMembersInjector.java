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
