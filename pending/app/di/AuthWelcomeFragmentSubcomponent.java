package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.authentication.pages.AuthWelcomeFragment;

/**
 * Injector for AuthWelcomeFragment; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface AuthWelcomeFragmentSubcomponent extends TargetInjector<AuthWelcomeFragment> {
    interface Factory extends TargetInjector.Factory<AuthWelcomeFragment> { }
}
