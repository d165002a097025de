package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.FireTvCapabilityRequestReceiver;

/**
 * Injector for FireTvCapabilityRequestReceiver; Factory is its matching TargetInjector.Factory,
 * with no extra members.
 */
public interface FireTvCapabilityRequestReceiverSubcomponent extends TargetInjector<FireTvCapabilityRequestReceiver> {
    interface Factory extends TargetInjector.Factory<FireTvCapabilityRequestReceiver> { }
}
