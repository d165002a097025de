package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;

/**
 * Injector for TveIntegratedLoginWebViewFragment; Factory is its matching AndroidInjector.Factory,
 * with no extra members.
 */
public interface TveIntegratedLoginWebViewFragmentSubcomponent extends AndroidInjector<TveIntegratedLoginWebViewFragment> {
    interface Factory extends AndroidInjector.Factory<TveIntegratedLoginWebViewFragment> { }
}
