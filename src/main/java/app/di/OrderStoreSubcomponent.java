package app.di;

import dagger.android.AndroidInjector;

import app.userdata.OrderStore;

/**
 * Injector for OrderStore; Factory is its matching AndroidInjector.Factory, with no extra members.
 */
public interface OrderStoreSubcomponent extends AndroidInjector<OrderStore> {
    interface Factory extends AndroidInjector.Factory<OrderStore> { }
}
