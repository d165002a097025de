package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.downloads.DownloadsFragment;

/**
 * Injector for DownloadsFragment; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface DownloadsFragmentSubcomponent extends TargetInjector<DownloadsFragment> {
    interface Factory extends TargetInjector.Factory<DownloadsFragment> { }
}
