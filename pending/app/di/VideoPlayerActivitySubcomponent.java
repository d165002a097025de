package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.playback.VideoPlayerActivity;

/**
 * Injector for VideoPlayerActivity; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface VideoPlayerActivitySubcomponent extends TargetInjector<VideoPlayerActivity> {
    interface Factory extends TargetInjector.Factory<VideoPlayerActivity> { }
}
