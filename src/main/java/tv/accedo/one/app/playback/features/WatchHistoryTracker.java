/*
 * Sends the player's position and duration to the view model as watch progress whenever the
 * progress LiveData notifies its observer, which happens only while the given lifecycle owner is
 * active. A save also needs the Watch History feature in the remote config, a stream that is not
 * live and playback that has not ended. The progress event map of the current playback item, if
 * there is one, is passed along with a binding context built from the player and the config.
 */
package tv.accedo.one.app.playback.features;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.Iterator;
import java.util.Map;

import app.config.FeatureFlags;
import app.config.PlaybackBindings;

import kotlin.jvm.internal.Intrinsics;

import app.plugins.PluginLoader;

import app.config.repository.ConfigRepository;
import app.config.repository.PlaybackItem;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.WatchHistory;
import tv.accedo.one.core.model.content.Events;

import playback.PlaybackTimeUtils;
import playback.VideoPlayerViewModel;

public final class WatchHistoryTracker {
   public final ConfigRepository configRepository;
   public final LifecycleOwner lifecycleOwner;
   public final VideoPlayerViewModel viewModel;
   public final PlaybackProgress playbackProgress;
   /**
    * Properties of the first enabled Watch History entry, or null when none is enabled.
    */
   public final WatchHistory.Properties properties;

   public WatchHistoryTracker(ConfigRepository configRepository, LifecycleOwner lifecycleOwner, VideoPlayerViewModel viewModel, PlaybackProgress playbackProgress) {
      this.configRepository = configRepository;
      this.lifecycleOwner = lifecycleOwner;
      this.viewModel = viewModel;
      this.playbackProgress = playbackProgress;

      // Use the properties of the first enabled Watch History configuration
      Iterator<WatchHistory> iterator = configRepository.getS3Config().getFeatures().getWatchHistory().iterator();
      WatchHistory enabledConfig = null;
      while (iterator.hasNext()) {
         WatchHistory candidate = iterator.next();
         if (candidate.getEnabled()) {
            enabledConfig = candidate;
            break;
         }
      }
      this.properties = enabledConfig != null ? enabledConfig.getProperties() : null;
   }

   public final boolean isAvailable() {
      return this.isEnabled() && !this.playbackProgress.getPlayer().getVideoPlayer().isLive();
   }

   public final boolean isEnabled() {
      return FeatureFlags.hasWatchHistory(this.configRepository.getS3Config());
   }

   /**
    * Does nothing if the feature is off when it is called. Each call adds its own observer, so
    * every call means one more save per progress update.
    */
   public final void startTracking() {
      if (this.isEnabled()) {
         LiveData progress = this.playbackProgress.getProgress();
         LifecycleOwner owner = this.lifecycleOwner;
         // The emitted value is ignored, because saveProgress reads the position straight from the
         // player.
         progress.observe(owner, value -> this.saveProgress());
      }
   }

   public final void saveProgress() {
      if (!this.isAvailable()) {
         return;
      }
      // Progress is not saved once playback has ended
      if (!Intrinsics.areEqual(this.playbackProgress.getEnded().getValue(), Boolean.TRUE)) {
         PluginLoader.PlayerBundle player = this.playbackProgress.getPlayer();
         // Millisecond positions are cut to whole seconds before toContentSeconds maps them to
         // content time. For example, 90500 ms becomes 90 before the mapping.
         int position = PlaybackTimeUtils.toContentSeconds(player, player.getVideoPlayer().getCurrentPosition() / 1000);
         int duration = PlaybackTimeUtils.toContentSeconds(player, player.getVideoPlayer().getDuration() / 1000);
         PlaybackItem playbackItem = this.viewModel.getPlayback().getValue();
         Events events;
         Map<String, Object> contentPlaybackProgress;
         // When there is no playback item, or it has no events, null is passed as the progress
         // event map.
         if (playbackItem != null && (events = playbackItem.getEvents()) != null) {
            contentPlaybackProgress = events.getContentPlaybackProgress();
         } else {
            contentPlaybackProgress = null;
         }
         BindingContext context = PlaybackBindings.buildPlayerContext(player.getVideoPlayer(), this.configRepository.getS3Config());
         this.viewModel.sendPlaybackProgress(position, duration, contentPlaybackProgress, context);
      }
   }
}
