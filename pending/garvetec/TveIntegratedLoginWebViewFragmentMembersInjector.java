package garvetec;

import dagger.MembersInjector;

import app.config.repository.ConfigRepository;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;

import javax.inject.Provider;

/**
 * Assigns the web view fragment's injected fields directly.
 */
public final class TveIntegratedLoginWebViewFragmentMembersInjector implements MembersInjector<TveIntegratedLoginWebViewFragment> {

    private final Provider<ConfigRepository> sessionManagerProvider;

    private final Provider<TveIntegratedLoginWebViewViewModel> viewModelProvider;


    public TveIntegratedLoginWebViewFragmentMembersInjector( Provider<ConfigRepository> sessionManagerProvider,  Provider<TveIntegratedLoginWebViewViewModel> viewModelProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Takes a session manager from its provider now, and hands over the view model provider itself.
     */
    @Override
    public void injectMembers(TveIntegratedLoginWebViewFragment instance) {
        injectSessionManager(instance, this.sessionManagerProvider.get());
        injectViewModelProvider(instance, this.viewModelProvider);
    }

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
