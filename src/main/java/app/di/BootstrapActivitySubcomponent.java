package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.bootstrap.BootstrapActivity;

/**
 * Injector for BootstrapActivity; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface BootstrapActivitySubcomponent extends AndroidInjector<BootstrapActivity> {
    interface Factory extends AndroidInjector.Factory<BootstrapActivity> { }
}
