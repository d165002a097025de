package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.beacon.BeaconWorker;

/**
 * Injector for BeaconWorker; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface BeaconWorkerSubcomponent extends AndroidInjector<BeaconWorker> {
    interface Factory extends AndroidInjector.Factory<BeaconWorker> { }
}
