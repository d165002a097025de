package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.FireTvCapabilityRequestReceiver;

/**
 * Injector for FireTvCapabilityRequestReceiver; Factory is its matching AndroidInjector.Factory,
 * with no extra members.
 */
public interface FireTvCapabilityRequestReceiverSubcomponent extends AndroidInjector<FireTvCapabilityRequestReceiver> {
    interface Factory extends AndroidInjector.Factory<FireTvCapabilityRequestReceiver> { }
}
