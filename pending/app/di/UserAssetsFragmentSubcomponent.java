package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.user.UserAssetsFragment;

/**
 * Injector for UserAssetsFragment; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface UserAssetsFragmentSubcomponent extends TargetInjector<UserAssetsFragment> {
    interface Factory extends TargetInjector.Factory<UserAssetsFragment> { }
}
