package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.playback.VideoPlayerActivity;

/**
 * Injector for VideoPlayerActivity; Factory is its matching AndroidInjector.Factory, with no extra
 * members.
 */
public interface VideoPlayerActivitySubcomponent extends AndroidInjector<VideoPlayerActivity> {
    interface Factory extends AndroidInjector.Factory<VideoPlayerActivity> { }
}
