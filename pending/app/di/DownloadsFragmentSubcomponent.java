package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.downloads.DownloadsFragment;

/**
 * Injector for DownloadsFragment; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface DownloadsFragmentSubcomponent extends AndroidInjector<DownloadsFragment> {
    interface Factory extends AndroidInjector.Factory<DownloadsFragment> { }
}
