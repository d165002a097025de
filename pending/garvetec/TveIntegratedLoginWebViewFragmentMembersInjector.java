package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;

import javax.inject.Provider;

/**
 * Assigns the web view fragment's injected fields directly.
 */
public final class TveIntegratedLoginWebViewFragmentMembersInjector implements MembersInjector<TveIntegratedLoginWebViewFragment> {


    public static void injectSessionManager( TveIntegratedLoginWebViewFragment instance,  ConfigRepository sessionManager) {
        instance.sessionManager = sessionManager;
    }


    /**
     * Keeps the Provider, so the view model is created on demand.
     */
    public static void injectViewModelProvider( TveIntegratedLoginWebViewFragment instance,  Provider<TveIntegratedLoginWebViewViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
