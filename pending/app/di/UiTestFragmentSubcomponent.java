package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.uitest.UiTestFragment;

/**
 * Injector for UiTestFragment; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface UiTestFragmentSubcomponent extends AndroidInjector<UiTestFragment> {
    interface Factory extends AndroidInjector.Factory<UiTestFragment> { }
}
