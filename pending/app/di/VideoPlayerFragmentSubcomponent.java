package app.di;

import injection.TargetInjector;

import tv.accedo.one.app.playback.VideoPlayerFragment;

/**
 * Injector for VideoPlayerFragment; Factory is its matching TargetInjector.Factory, with no extra
 * members.
 */
public interface VideoPlayerFragmentSubcomponent extends TargetInjector<VideoPlayerFragment> {
    interface Factory extends TargetInjector.Factory<VideoPlayerFragment> { }
}
