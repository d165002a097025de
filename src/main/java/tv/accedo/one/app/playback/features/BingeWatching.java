/*
 * Drives autoplay of the next queued item near the end of playback. The constructor keeps the
 * properties of the first enabled binge-watch config entry, which may be null. observeProgress
 * ties checkEndScreen to each PlaybackProgress update. That check shows an up-next overlay with a
 * countdown, plays the next item directly when the config hides the end screen, or removes the
 * overlay. Every path to playback ends in playNextItem, which hands the view model's first content
 * item to the onPlayRequested callback, so that callback must be set for anything to play;
 * lifecycle pause and resume pause and resume the countdown.
 */
package tv.accedo.one.app.playback.features;

import kotlin.Unit;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import tv.accedo.one.core.plugins.interfaces.VideoPlayerControls;

import com.goalcast.goalcast.databinding.UpNextItemBinding;
import com.goalcast.goalcast.databinding.UpNextOverlayBinding;

import device.KeyboardShortcuts;

import drawable.GradientDrawables;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import playback.CountdownTimer;
import playback.PlaybackTimeUtils;
import playback.VideoPlayerViewModel;

import app.userdata.UserSettings;

import app.config.repository.ConfigRepository;
import app.config.repository.PlaybackItem;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.model.components.GradientDirection;
import tv.accedo.one.core.model.components.GradientProperty;
import tv.accedo.one.core.model.components.OneColor;
import tv.accedo.one.core.model.config.BingeWatch;
import tv.accedo.one.core.model.content.ContentItem;

import app.config.ActivityExtensions;
import app.config.FeatureFlags;

public final class BingeWatching implements LifecycleObserver {
   public final ConfigRepository configRepository;
   public final UserSettings preferencesDataStore;
   public final VideoPlayerViewModel viewModel;
   public final ViewGroup container;
   public final PlaybackProgress playbackProgress;
   public final BingeWatch.Properties properties;
   /**
    * A new timer is created each time the overlay is shown; hideUpNext only pauses it and does not
    * clear the field.
    */
   public CountdownTimer countdownTimer;
   /**
    * Inflated once and reused; hideUpNext detaches its root from the container but keeps the
    * binding.
    */
   public UpNextOverlayBinding upNextBinding;
   /**
    * Receives the item to play and a flag: true from the overlay click and the N key, false from
    * countdown end, a hidden end screen and the M key.
    */
   public Function2<? super ContentItem, ? super Boolean, Unit> onPlayRequested;

   public BingeWatching(ConfigRepository configRepository, UserSettings preferencesDataStore, VideoPlayerViewModel viewModel, ViewGroup container, PlaybackProgress playbackProgress) {
      this.configRepository = configRepository;
      this.preferencesDataStore = preferencesDataStore;
      this.viewModel = viewModel;
      this.container = container;
      this.playbackProgress = playbackProgress;
      Iterator<BingeWatch> iterator = configRepository.getS3Config().getFeatures().getBingeWatch().iterator();

      // First enabled binge-watch entry, or null when none is enabled.
      BingeWatch bingeWatch = null;
      while (iterator.hasNext()) {
         BingeWatch element = iterator.next();
         if (element.getEnabled()) {
            bingeWatch = element;
            break;
         }
      }

      BingeWatch.Properties bingeWatchProperties;
      if (bingeWatch != null) {
         bingeWatchProperties = bingeWatch.getProperties();
      } else {
         bingeWatchProperties = null;
      }

      this.properties = bingeWatchProperties;
   }

   public final ContentItem getNextItem() {
      List<ContentItem> items = this.viewModel.getContentItems().getValue();
      ContentItem nextItem;
      if (items != null) {
         // firstOrNull gives null for an empty list as well as for a missing one, so both cases
         // mean there is nothing to play next.
         nextItem = kotlin.collections.CollectionsKt.firstOrNull(items);
      } else {
         nextItem = null;
      }

      return nextItem;
   }

   public final void checkEndScreen() {
      // Nothing happens when autoplay is off, the stream is live, or no current playback item is
      // set.
      if (this.isEligibleForUpNext()) {
         PlaybackItem current = this.viewModel.getPlayback().getValue();
         if (current != null) {
            if (PlaybackTimeUtils.shouldShowEndScreen(this.playbackProgress.getPlayer(), current.getDetails())) {
               BingeWatch.Properties bingeWatchProperties = this.properties;
               boolean hideEndScreen = bingeWatchProperties != null && bingeWatchProperties.getHideEndScreen();
               // With the end screen hidden by config, the next item plays at once and false is
               // passed as the flag.
               if (!hideEndScreen) {
                  this.showUpNext();
                  return;
               }

               this.playNextItem(false);
            } else {
               // Outside the end-screen window, any shown overlay is removed and its countdown
               // paused.
               this.hideUpNext();
            }
         }
      }
   }

   public final void hideUpNext() {
      CountdownTimer timer = this.countdownTimer;
      if (timer != null) {
         timer.pause();
      }

      UpNextOverlayBinding binding = this.upNextBinding;
      if (binding != null) {
         ConstraintLayout view = binding.getRoot();
         if (view != null) {
            // removeView does nothing for a view that is not a child, so calling this while the
            // overlay is hidden is harmless.
            this.container.removeView(view);
         }
      }

   }

   public final boolean isAutoplayEnabled() {
      // Both the config feature flag and the user's autoplay setting must hold; the setting counts
      // as on when it was never stored.
      return FeatureFlags.hasBingeWatch(this.configRepository.getS3Config())
            && this.preferencesDataStore.getBoolean("autoplay", true);
   }

   public final boolean isEligibleForUpNext() {
      return this.isAutoplayEnabled() && !this.playbackProgress.getPlayer().getVideoPlayer().isLive();
   }

   public final boolean isUpNextShowing() {
      UpNextOverlayBinding binding = this.upNextBinding;
      boolean showing = false;
      View root;
      if (binding != null) {
         root = binding.getRoot();
      } else {
         root = null;
      }

      if (root != null) {
         // The root counts as showing exactly while it has a parent, which addView in showUpNext
         // sets and removeView in hideUpNext clears.
         showing = root.getParent() != null;
      }

      return showing;
   }

   public final void observeProgress() {
      // Autoplay is checked only once, here, so a later change of the setting neither adds nor
      // removes this observer.
      if (this.isAutoplayEnabled()) {
         // The container must be attached to a view tree that has a lifecycle owner; otherwise
         // this is null and neither observer is registered.
         LifecycleOwner owner = ViewTreeLifecycleOwner.get(this.container);
         if (owner != null) {
            LiveData progress = this.playbackProgress.getProgress();
            // Progress observation and the pause/resume observer both follow the owner's
            // lifecycle; calling observeProgress again would add a second observer and run
            // checkEndScreen twice per update.
            progress.observe(owner, value -> this.checkEndScreen());
            owner.getLifecycle().addObserver(this);
         }

      }
   }

   public void handleKeyEvent(KeyEvent event) {
      // Key-down on N or M; N passes true, M passes false.
      if (KeyboardShortcuts.INSTANCE.isEnabled() && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_N || event.getKeyCode() == KeyEvent.KEYCODE_M)) {
         int keyCode = event.getKeyCode();
         boolean forward = true;
         if (keyCode != KeyEvent.KEYCODE_N) {
            forward = false;
         }

         this.playNextItem(forward);
      }

   }

   @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
   public final Unit onPause() {
      // Pausing on ON_PAUSE keeps the countdown from reaching playNextItem while the owner is
      // paused.
      CountdownTimer timer = this.countdownTimer;
      if (timer != null) {
         timer.pause();
         return Unit.INSTANCE;
      }

      return null;
   }

   /**
    * A countdown that hideUpNext paused stays paused: it resumes only while the overlay shows.
    */
   @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   public final Unit onResume() {
      CountdownTimer timer = this.countdownTimer;
      if (timer != null && this.isUpNextShowing()) {
         timer.resume();
         return Unit.INSTANCE;
      }

      return null;
   }

   public final Unit playNextItem(boolean forward) {
      ContentItem nextItem = this.getNextItem();
      // With no next item or no registered callback, nothing plays and null is returned instead of
      // Unit.
      if (nextItem != null) {
         Function2<? super ContentItem, ? super Boolean, Unit> callback = this.onPlayRequested;
         if (callback != null) {
            callback.invoke(nextItem, forward);
            return Unit.INSTANCE;
         }
      }

      return null;
   }

   public final void setOnPlayRequested(Function2<? super ContentItem, ? super Boolean, Unit> callback) {
      this.onPlayRequested = callback;
   }

   public final void showUpNext() {
      // Returns with no change if the overlay is already attached, the config hides the end
      // screen, or there is no next item.
      if (!this.isUpNextShowing()) {
         BingeWatch.Properties currentProperties = this.properties;
         boolean hideEndScreen;
         if (currentProperties != null) {
            hideEndScreen = currentProperties.getHideEndScreen();
         } else {
            hideEndScreen = false;
         }

         if (!hideEndScreen) {
            ContentItem item = this.getNextItem();
            if (item != null) {
               BingeWatch.Properties bingeWatchProperties = this.properties;
               UpNextOverlayBinding binding = this.upNextBinding;
               if (binding == null) {
                  ViewGroup parent = this.container;
                  Context context = parent.getContext();
                  // attachToRoot is false, so the root is added explicitly below, after the player
                  // controls are hidden.
                  binding = UpNextOverlayBinding.inflate(ActivityExtensions.getLayoutInflater(context), parent, false);
               }

               // The background is built from the imageOverlayBackground color with direction UP,
               // together with the same color at alpha 0.1.
               binding.viewBackground.setBackground(GradientDrawables.INSTANCE.create(new GradientProperty(GradientDirection.UP, new OneColor(ActivityExtensions.getColor(this.container, com.goalcast.goalcast.R.color.imageOverlayBackground))), ActivityExtensions.getColorWithAlpha(this.container, com.goalcast.goalcast.R.color.imageOverlayBackground, 0.1F)));
               TextView textTitle = binding.upnextItem.textTitle;
               AppCompatImageView imageView = binding.upnextItem.imageContent;
               String itemImage;
               if (bingeWatchProperties == null || (itemImage = bingeWatchProperties.getItemImage()) == null) {
                  // When the properties give no item image, bindItem receives an empty string.
                  itemImage = "";
               }

               TextView textMetadata = binding.upnextItem.textMetadata;
               PlaybackTimeUtils.bindItem(item, textTitle, imageView, itemImage, textMetadata);
               binding.upnextItem.itemContainer.setOnClickListener(view -> this.playNextItem(true));
               // Focusing the item container lets a confirm key fire its click listener without
               // any navigation first.
               binding.upnextItem.itemContainer.requestFocus();
               this.upNextBinding = binding;
               ConstraintLayout root = binding.getRoot();
               if (root != null) {
                  VideoPlayerControls controls = this.playbackProgress.getPlayer().getVideoPlayerControls();
                  if (controls != null) {
                     controls.hide();
                  }

                  this.container.addView(root);
                  // Without properties the countdown starts from 0 seconds; with a countdownTime
                  // of 10 it starts from 10.
                  int countdownSeconds = 0;
                  if (bingeWatchProperties != null) {
                     countdownSeconds = bingeWatchProperties.getCountdownTime();
                  }

                  UpNextOverlayBinding current = this.upNextBinding;
                  if (current != null) {
                     UpNextItemBinding upnextItem = current.upnextItem;
                     if (upnextItem != null && upnextItem.textCountdown != null) {
                        TextView countdownView = upnextItem.textCountdown;
                        String title;
                        // Episodes use the next-episode string key, and any other subtype uses the
                        // next-video key.
                        if (Intrinsics.areEqual(item.getDictionary().get("subtype"), ContentItem.SUBTYPE_TV_SHOW_EPISODE)) {
                           title = "bingeWatching.nextEpisodeCountdown";
                        } else {
                           title = "bingeWatching.nextVideoCountdown";
                        }

                        CountdownTimer timer = this.countdownTimer;
                        // The earlier timer is paused before it is replaced, so the old one stops
                        // counting.
                        if (timer != null) {
                           timer.pause();
                        }

                        timer = new CountdownTimer(countdownView, title);
                        // When the countdown completes, the next item plays with the flag false,
                        // the same as the M key.
                        timer.setOnFinished(it -> {
                           this.playNextItem(false);
                           return Unit.INSTANCE;
                        });
                        timer.start(countdownSeconds, item);
                        this.countdownTimer = timer;
                     }
                  }
               }
            }
         }

      }
   }
}
