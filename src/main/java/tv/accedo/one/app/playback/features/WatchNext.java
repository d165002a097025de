/*
 * Keeps the Android TV Watch Next row in step with playback. On each progress update, or when the
 * lifecycle owner pauses, a started item is added or updated as continue-watching. A completed
 * item is removed, and the next episode of the same series is added when binge watching applies.
 * When the player reports the ended state, the current item is removed. launch connects the player
 * listener, the progress observer and the lifecycle observer, and playbackStatus keeps the last
 * status so completion work runs once per change. All of this is skipped for live streams, when
 * the feature is off, or when the device does not support Watch Next.
 */
package tv.accedo.one.app.playback.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.tv.TvContract;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import binding.GlobalContext;

import java.util.Iterator;
import java.util.List;

import app.config.ActivityExtensions;
import app.config.FeatureFlags;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.plugins.PluginLoader;

import app.config.repository.ConfigRepository;
import app.config.repository.PlaybackItem;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

import playback.PlaybackTimeUtils;
import playback.VideoPlayerViewModel;

@SuppressLint("RestrictedApi")
public final class WatchNext implements VideoPlayer.PlayerEventListener, LifecycleObserver {

    private final ConfigRepository configRepository;
    private final LifecycleOwner lifecycleOwner;
    private final VideoPlayerViewModel viewModel;
    private final PlaybackProgress playbackProgress;
    private final tv.accedo.one.core.model.config.WatchNext.Properties properties;
    /**
     * Status from the previous progress report. It starts as UNKNOWN, so the first COMPLETED
     * report counts as a change.
     */
    private Status playbackStatus;

    public WatchNext(
            ConfigRepository configRepository,
            LifecycleOwner lifecycleOwner,
            VideoPlayerViewModel viewModel,
            PlaybackProgress playbackProgress) {
        this.configRepository = configRepository;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.playbackProgress = playbackProgress;

        // Use the properties of the first enabled Watch Next configuration
        Iterator<tv.accedo.one.core.model.config.WatchNext> iterator =
                configRepository.getS3Config().getFeatures().getWatchNext().iterator();
        tv.accedo.one.core.model.config.WatchNext enabledConfig = null;
        while (iterator.hasNext()) {
            tv.accedo.one.core.model.config.WatchNext candidate = iterator.next();
            if (candidate.getEnabled()) {
                enabledConfig = candidate;
                break;
            }
        }
        this.properties = enabledConfig != null ? enabledConfig.getProperties() : null;
        this.playbackStatus = Status.UNKNOWN;
    }

    /**
     * Removes the entry whose id comes from the item id template, resolved against the playing
     * item. With no playback item, it is resolved against a null item.
     */
    private final void reportPlaybackEnded() {
        if (!isAvailable()) {
            return;
        }
        tv.accedo.one.core.model.config.WatchNext.Properties properties = this.properties;
        if (properties == null) {
            return;
        }
        BindingContext bindingContext = GlobalContext.bindingContext;
        PlaybackItem playbackItem = viewModel.getPlayback().getValue();
        BindingContext context =
                bindingContext.withItem(playbackItem != null ? PlaybackTimeUtils.toContentItem(playbackItem) : null);
        WatchNextManager.instance.remove(
                getContext(), context.resolve(properties.getItemId()));
    }

    private final void reportPlaybackProgress() {
        if (!isAvailable()) {
            return;
        }
        tv.accedo.one.core.model.config.WatchNext.Properties properties = this.properties;
        if (properties == null) {
            return;
        }
        PlaybackItem playbackItem = viewModel.getPlayback().getValue();
        if (playbackItem == null) {
            return;
        }

        PluginLoader.PlayerBundle player = playbackProgress.getPlayer();
        // The position is cut to whole seconds, mapped to content seconds and scaled back to
        // milliseconds. For example, 12345 ms is passed as 12, and if it maps to 12 the result is
        // 12000.
        int position =
                PlaybackTimeUtils.toContentSeconds(player, player.getVideoPlayer().getCurrentPosition() / 1000) * 1000;
        int duration = PlaybackTimeUtils.toContentSeconds(player, player.getVideoPlayer().getDuration() / 1000) * 1000;
        BindingContext bindingContext = GlobalContext.bindingContext;
        BindingContext context = bindingContext.withItem(PlaybackTimeUtils.toContentItem(playbackItem));
        S3Config config = configRepository.getS3Config();
        boolean hasBingeWatch = FeatureFlags.hasBingeWatch(config);
        Status status;
        // Completion is checked first, so an item past its completion threshold is never reported
        // as STARTED.
        if (PlaybackTimeUtils.isCompleted(player, playbackItem.getCompletionThreshold())) {
            status = Status.COMPLETED;
        } else if (WatchNextManager.instance.isStarted(position, duration)) {
            status = Status.STARTED;
        } else {
            status = Status.UNKNOWN;
        }

        // A STARTED entry is updated on every report. COMPLETED work runs only on the report where
        // the status first becomes COMPLETED.
        boolean statusChanged = playbackStatus != status;
        playbackStatus = status;
        switch (status) {
            case COMPLETED:
                if (statusChanged) {
                    logging.Logger.d("Based on configuration, playback is considered as completed.");
                    WatchNextManager watchNextManager = WatchNextManager.instance;
                    watchNextManager.remove(
                            getContext(), context.resolve(properties.getItemId()));
                    List<ContentItem> contentItems = viewModel.getContentItems().getValue();
                    // The status has already been stored, so without content items the
                    // next-episode step is not tried again on later reports.
                    if (contentItems == null) {
                        return;
                    }
                    if (hasBingeWatch && PlaybackTimeUtils.containsEpisodes(contentItems)) {
                        logging.Logger.d("Binge Watching feature is enabled. Finding the next episode to add to the Watch Next.");
                        // Only the first content item is considered as the next episode.
                        ContentItem nextEpisode = kotlin.collections.CollectionsKt.firstOrNull(contentItems);
                        if (nextEpisode == null) {
                            logging.Logger.d("There is no proper candidate episode due the empty play next item list.");
                            return;
                        }
                        BindingContext nextContext = bindingContext.withItem(nextEpisode);
                        String seriesId = context.resolve(properties.getSeriesId());
                        String nextSeriesId =
                                nextContext.resolve(properties.getSeriesId());
                        // The series ids resolved from both items must be equal. Two null ids also
                        // count as equal.
                        if (!Intrinsics.areEqual(nextSeriesId, seriesId)) {
                            logging.Logger.d("The candidate episode has different seriesId, skip it. (" + seriesId + " != "
                                    + nextSeriesId + ")");
                            return;
                        }
                        // A duration that does not parse as an integer is sent as
                        // Integer.MAX_VALUE.
                        Integer parsedDuration = StringsKt.toIntOrNull(
                                nextContext.resolve(properties.getDuration()));
                        int nextDuration;
                        if (parsedDuration != null) {
                            nextDuration = parsedDuration;
                        } else {
                            nextDuration = Integer.MAX_VALUE;
                        }
                        // The next episode is added at position 0 with the NEXT type, unlike the
                        // CONTINUE type used for a started item.
                        watchNextManager.addOrUpdate(getContext(), nextContext, config, nextDuration, 0, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT);
                        Integer seasonNumber = nextEpisode.getTvShowSeasonSeasonNumber();
                        Integer episodeNumber = nextEpisode.getEpisodeNumber();
                        String title = nextEpisode.getTitle();
                        logging.Logger.d("Next episode (S" + seasonNumber + " E" + episodeNumber + ", title="
                                + title + ", duration = " + nextDuration + ") has been added to Watch Next.");
                    }
                }
                break;
            case STARTED:
                // Updated on every report while the item is STARTED, with the current position and
                // duration in milliseconds.
                WatchNextManager.instance.addOrUpdate(
                        getContext(), context, config, duration, position, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE);
                break;
            default:
                break;
        }
    }

    public final ConfigRepository getConfigRepository() {
        return configRepository;
    }

    /**
     * The context comes from the view model and is used for every Watch Next change.
     */
    public final Context getContext() {
        return viewModel.getContext();
    }

    public final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public final PlaybackProgress getPlaybackProgress() {
        return playbackProgress;
    }

    public final tv.accedo.one.core.model.config.WatchNext.Properties getProperties() {
        return properties;
    }

    public final VideoPlayerViewModel getViewModel() {
        return viewModel;
    }

    public final boolean isAvailable() {
        return isEnabled() && !playbackProgress.getPlayer().getVideoPlayer().isLive();
    }

    public final boolean isEnabled() {
        // Needs the feature flag and device support. isAvailable adds the check that the stream is
        // not live.
        return FeatureFlags.hasWatchNext(configRepository.getS3Config())
                && ActivityExtensions.supportsWatchNext(getContext());
    }

    /**
     * Registers only if the feature is enabled when it is called. Each call registers the listener
     * and both observers again, so a second call doubles every report.
     */
    public final void launch() {
        if (isEnabled()) {
            playbackProgress.getPlayer().getVideoPlayer().addListener(this);
            LiveData progress = playbackProgress.getProgress();
            LifecycleOwner owner = this.lifecycleOwner;
            progress.observe(owner, value -> reportPlaybackProgress());
            this.lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public void onDrmSessionExpired(ContentItem item, int retryCount) {
        // Keeps the interface's default behavior. The same holds for the ID3 and player error
        // callbacks below.
        VideoPlayer.PlayerEventListener.DefaultImpls.onDrmSessionExpired(this, item, retryCount);
    }

    public void onId3DataReceived(String data) {
        VideoPlayer.PlayerEventListener.DefaultImpls.onId3DataReceived(this, data);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        reportPlaybackProgress();
    }

    @Override
    public void onPlayerError(Exception exception) {
        VideoPlayer.PlayerEventListener.DefaultImpls.onPlayerError(this, exception);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4 is the ended playback state
        if (playbackState == 4) {
            reportPlaybackEnded();
        }
    }

    /**
     * UNKNOWN covers both playback that has not started and any state that neither check matches.
     */
    public enum Status {
        UNKNOWN,
        STARTED,
        COMPLETED
    }
}
