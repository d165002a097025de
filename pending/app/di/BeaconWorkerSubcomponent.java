package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.beacon.BeaconWorker;

/**
 * Injector for BeaconWorker; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface BeaconWorkerSubcomponent extends TargetInjector<BeaconWorker> {
    interface Factory extends TargetInjector.Factory<BeaconWorker> { }
}
