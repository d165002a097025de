package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginWebViewFragment;

/**
 * Injector for TveIntegratedLoginWebViewFragment; Factory is its matching TargetInjector.Factory,
 * with no extra members.
 */
public interface TveIntegratedLoginWebViewFragmentSubcomponent extends TargetInjector<TveIntegratedLoginWebViewFragment> {
    interface Factory extends TargetInjector.Factory<TveIntegratedLoginWebViewFragment> { }
}
