package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.authentication.AuthenticationActivity;

/**
 * Injector for AuthenticationActivity; Factory is its matching TargetInjector.Factory, with no
 * extra members.
 */
public interface AuthenticationActivitySubcomponent extends TargetInjector<AuthenticationActivity> {
    interface Factory extends TargetInjector.Factory<AuthenticationActivity> { }
}
