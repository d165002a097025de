package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.pages.AuthWelcomeFragment;

/**
 * Injector for AuthWelcomeFragment; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface AuthWelcomeFragmentSubcomponent extends AndroidInjector<AuthWelcomeFragment> {
    interface Factory extends AndroidInjector.Factory<AuthWelcomeFragment> { }
}
