package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.bootstrap.BootstrapActivity;

/**
 * Injector for BootstrapActivity; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface BootstrapActivitySubcomponent extends TargetInjector<BootstrapActivity> {
    interface Factory extends TargetInjector.Factory<BootstrapActivity> { }
}
