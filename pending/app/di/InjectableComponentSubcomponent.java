package app.di;

import injection.TargetInjector;

import components.InjectableComponent;

/**
 * Injector for InjectableComponent; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface InjectableComponentSubcomponent extends TargetInjector<InjectableComponent> {
    interface Factory extends TargetInjector.Factory<InjectableComponent> { }
}
