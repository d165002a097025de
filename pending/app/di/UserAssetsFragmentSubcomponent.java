package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.user.UserAssetsFragment;

/**
 * Injector for UserAssetsFragment; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface UserAssetsFragmentSubcomponent extends AndroidInjector<UserAssetsFragment> {
    interface Factory extends AndroidInjector.Factory<UserAssetsFragment> { }
}
