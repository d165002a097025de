package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;

/**
 * Injector for TveIntegratedLoginTabsFragment; Factory is its matching AndroidInjector.Factory,
 * with no extra members.
 */
public interface TveIntegratedLoginTabsFragmentSubcomponent extends AndroidInjector<TveIntegratedLoginTabsFragment> {
    interface Factory extends AndroidInjector.Factory<TveIntegratedLoginTabsFragment> { }
}
