package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.authentication.AuthenticationActivity;

/**
 * Injector for AuthenticationActivity; Factory is its matching AndroidInjector.Factory, with no
 * extra members.
 */
public interface AuthenticationActivitySubcomponent extends AndroidInjector<AuthenticationActivity> {
    interface Factory extends AndroidInjector.Factory<AuthenticationActivity> { }
}
