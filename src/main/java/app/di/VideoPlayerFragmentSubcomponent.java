package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.playback.VideoPlayerFragment;

/**
 * Injector for VideoPlayerFragment; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface VideoPlayerFragmentSubcomponent extends AndroidInjector<VideoPlayerFragment> {
    interface Factory extends AndroidInjector.Factory<VideoPlayerFragment> { }
}
