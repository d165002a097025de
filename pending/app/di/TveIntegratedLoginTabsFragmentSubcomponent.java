package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginTabsFragment;

/**
 * Injector for TveIntegratedLoginTabsFragment; Factory is its matching TargetInjector.Factory,
 * with no extra members.
 */
public interface TveIntegratedLoginTabsFragmentSubcomponent extends TargetInjector<TveIntegratedLoginTabsFragment> {
    interface Factory extends TargetInjector.Factory<TveIntegratedLoginTabsFragment> { }
}
