package app.di;

import injection.TargetInjector;

import app.userdata.OrderStore;

/**
 * Injector for OrderStore; Factory is its matching TargetInjector.Factory, with no extra members.
 */
public interface OrderStoreSubcomponent extends TargetInjector<OrderStore> {
    interface Factory extends TargetInjector.Factory<OrderStore> { }
}
