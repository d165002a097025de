package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.uitest.UiTestFragment;

/**
 * Injector for UiTestFragment; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface UiTestFragmentSubcomponent extends TargetInjector<UiTestFragment> {
    interface Factory extends TargetInjector.Factory<UiTestFragment> { }
}
