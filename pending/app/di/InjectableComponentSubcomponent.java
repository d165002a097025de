package app.di;

import dagger.android.AndroidInjector;

import components.InjectableComponent;

/**
 * Injector for InjectableComponent; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface InjectableComponentSubcomponent extends AndroidInjector<InjectableComponent> {
    interface Factory extends AndroidInjector.Factory<InjectableComponent> { }
}
