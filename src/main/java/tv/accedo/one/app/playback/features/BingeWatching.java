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
import kotlin.jvm.internal.Lambda;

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

/**
 * Shows an "up next" overlay with a countdown near the end of non-live playback and hands the next
 * item to onPlayRequested. As a lifecycle observer it pauses and resumes the countdown with its
 * owner.
 */
public final class BingeWatching implements LifecycleObserver {
   public final ConfigRepository configRepository;
   public final UserSettings preferencesDataStore;
   public final VideoPlayerViewModel viewModel;
   public final ViewGroup container;
   public final PlaybackProgress playbackProgress;
   public final BingeWatch.Properties properties;
   public CountdownTimer countdownTimer;
   public UpNextOverlayBinding upNextBinding;
   public Function2<? super ContentItem, ? super Boolean, Unit> onPlayRequested;

   public BingeWatching(ConfigRepository configRepository, UserSettings preferencesDataStore, VideoPlayerViewModel viewModel, ViewGroup container, PlaybackProgress playbackProgress) {
      Intrinsics.checkNotNullParameter(configRepository, "configRepository");
      Intrinsics.checkNotNullParameter(preferencesDataStore, "preferencesDataStore");
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      Intrinsics.checkNotNullParameter(container, "container");
      Intrinsics.checkNotNullParameter(playbackProgress, "playbackProgress");
      this.configRepository = configRepository;
      this.preferencesDataStore = preferencesDataStore;
      this.viewModel = viewModel;
      this.container = container;
      this.playbackProgress = playbackProgress;
      // Takes the properties of the first enabled binge-watch entry. properties stays null when
      // none is enabled, and readers then use defaults: end screen shown, empty item image, zero
      // countdown.
      Iterator<BingeWatch> iterator = configRepository.getS3Config().getFeatures().getBingeWatch().iterator();

      // First enabled binge-watch entry, or null when none is enabled.
      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            if (!((BingeWatch)element).getEnabled()) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      BingeWatch bingeWatch = (BingeWatch)found;
      BingeWatch.Properties bingeWatchProperties;
      if (bingeWatch != null) {
         bingeWatchProperties = bingeWatch.getProperties();
      } else {
         bingeWatchProperties = null;
      }

      this.properties = bingeWatchProperties;
   }

   /**
    * Null while the view model has no content item list.
    */
   public final ContentItem getNextItem() {
      List items = (List)this.viewModel.getContentItems().getValue();
      ContentItem nextItem;
      if (items != null) {
         nextItem = (ContentItem)kotlin.collections.CollectionsKt.firstOrNull(items);
      } else {
         nextItem = null;
      }

      return nextItem;
   }

   /**
    * Runs on each progress change. When the end screen is due it shows the overlay, or plays the
    * next item at once if hideEndScreen is set. Otherwise it removes the overlay. It does nothing
    * for live streams, with autoplay off, or before a playback item exists.
    */
   public final void checkEndScreen() {
      if (this.isEligibleForUpNext()) {
         PlaybackItem current = (PlaybackItem)this.viewModel.getPlayback().getValue();
         if (current != null) {
            PlaybackItem playback = current;
            if (PlaybackTimeUtils.shouldShowEndScreen(this.playbackProgress.getPlayer(), playback.getDetails())) {
               boolean hideEndScreen;
               label32: {
                  BingeWatch.Properties bingeWatchProperties = this.properties;
                  if (bingeWatchProperties != null && bingeWatchProperties.getHideEndScreen()) {
                     hideEndScreen = true;
                  } else {
                     hideEndScreen = false;
                  }

                  if (!hideEndScreen) {
                     this.showUpNext();
                     return;
                  }
               }

               // Passes false, the same value the countdown passes when it finishes.
               this.playNextItem(false);
            } else {
               this.hideUpNext();
            }
         }
      }
   }

   public final void hideUpNext() {
      // Pauses the countdown before detaching the overlay. The binding is kept, so showUpNext
      // reuses it.
      CountdownTimer timer = this.countdownTimer;
      if (timer != null) {
         timer.pause();
      }

      UpNextOverlayBinding binding = this.upNextBinding;
      if (binding != null) {
         ConstraintLayout view = binding.getRoot();
         if (view != null) {
            this.container.removeView((View)view);
         }
      }

   }

   /**
    * Needs the binge-watch feature flag on and the "autoplay" user setting, which is read with
    * true as its default argument.
    */
   public final boolean isAutoplayEnabled() {
      boolean enabled = true;
      label20: {
         if (FeatureFlags.hasBingeWatch(this.configRepository.getS3Config())) {
            UserSettings settings = this.preferencesDataStore;
            if (settings.getBoolean("autoplay", enabled)) {
               break label20;
            }
         }

         enabled = false;
      }

      return enabled;
   }

   public final boolean isEligibleForUpNext() {
      return this.isAutoplayEnabled() && !this.playbackProgress.getPlayer().getVideoPlayer().isLive();
   }

   /**
    * Showing means the overlay root is attached to a parent. Since hideUpNext keeps the binding, a
    * non-null binding alone proves nothing.
    */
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
         showing = root.getParent() != null;
      }

      return showing;
   }

   /**
    * Subscribes only if autoplay is on at call time and the container has a lifecycle owner;
    * otherwise progress is never observed. It also registers this object for the owner's pause and
    * resume events.
    */
   public final void observeProgress() {
      if (this.isAutoplayEnabled()) {
         LifecycleOwner owner = ViewTreeLifecycleOwner.get(this.container);
         if (owner != null) {
            LiveData progress = this.playbackProgress.getProgress();
            final class ProgressObserver extends Lambda implements kotlin.jvm.functions.Function1 {
               public ProgressObserver() {
                  super(1);
               }

               public final void onProgress(Long position) {
                  BingeWatching.onProgressUpdate(BingeWatching.this);
               }

               @Override
               public Object invoke(Object value) {
                  onProgress((Long) value);
                  return Unit.INSTANCE;
               }
            }
            kotlin.jvm.functions.Function1 observer = new ProgressObserver();
            progress.observe(owner, value -> observeProgress$lambda$7(observer, value));
            owner.getLifecycle().addObserver(this);
         }

      }
   }

   public static final void onProgressUpdate(BingeWatching watching) {
      watching.checkEndScreen();
   }

   public static final void observeProgress$lambda$7(kotlin.jvm.functions.Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      function.invoke(value);
   }

   // Default-argument bridge: forward falls back to false when bit 1 of mask is set.
   public static Unit playNextItem$default(BingeWatching watching, boolean forward, int mask, Object marker) {
      return watching.playNextItem((mask & 1) != 0 ? false : forward);
   }

   public static final void onPlayClicked$lambda$12(BingeWatching watching, View view) {
      Intrinsics.checkNotNullParameter(watching, "this$0");
      watching.playNextItem(true);
   }

   public void handleKeyEvent(KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      // Key-down on N (42) or M (41); N passes true, M passes false.
      if (KeyboardShortcuts.INSTANCE.isEnabled() && event.getAction() == 0 && (event.getKeyCode() == 42 || event.getKeyCode() == 41)) {
         int keyCode = event.getKeyCode();
         boolean forward = true;
         if (keyCode != 42) {
            forward = false;
         }

         this.playNextItem(forward);
      }

   }

   @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
   public final Unit onPause() {
      CountdownTimer timer = this.countdownTimer;
      Unit result;
      if (timer != null) {
         timer.pause();
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * A countdown that hideUpNext paused stays paused: it resumes only while the overlay shows.
    */
   @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   public final Unit onResume() {
      CountdownTimer timer = this.countdownTimer;
      Unit result;
      if (timer != null && this.isUpNextShowing()) {
         timer.resume();
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Returns null and plays nothing when there is no next item or no callback is set. forward is
    * passed through unchanged.
    */
   public final Unit playNextItem(boolean forward) {
      Unit result;
      Unit invoked;
      label16: {
         ContentItem nextItem = this.getNextItem();
         if (nextItem != null) {
            Function2<? super ContentItem, ? super Boolean, Unit> callback = this.onPlayRequested;
            if (callback != null) {
               callback.invoke(nextItem, forward);
               invoked = Unit.INSTANCE;
               break label16;
            }
         }

         invoked = null;
      }

      if (invoked == null) {
         result = null;
      } else {
         result = Unit.INSTANCE;
      }

      return result;
   }

   public final void setOnPlayRequested(Function2<? super ContentItem, ? super Boolean, Unit> callback) {
      this.onPlayRequested = callback;
   }

   /**
    * Builds or reuses the overlay, attaches it, hides the player controls and starts a fresh
    * countdown. It does nothing if the overlay is already showing, if hideEndScreen is set, or if
    * there is no next item.
    */
   public final void showUpNext() {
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
                  Intrinsics.checkNotNullExpressionValue(context, "container.context");
                  // Inflated without attaching to the parent. addView below attaches it once it is
                  // bound.
                  binding = UpNextOverlayBinding.inflate(ActivityExtensions.getLayoutInflater(context), parent, false);
                  Intrinsics.checkNotNullExpressionValue(binding, "inflate(container.contex\u2026flater, container, false)");
               }

               binding.viewBackground.setBackground(GradientDrawables.INSTANCE.create(new GradientProperty(GradientDirection.UP, new OneColor(ActivityExtensions.getColor(this.container, com.goalcast.goalcast.R.color.imageOverlayBackground))), ActivityExtensions.getColorWithAlpha(this.container, com.goalcast.goalcast.R.color.imageOverlayBackground, 0.1F)));
               TextView textTitle = binding.upnextItem.textTitle;
               Intrinsics.checkNotNullExpressionValue(textTitle, "this.upnextItem.textTitle");
               AppCompatImageView imageView = binding.upnextItem.imageContent;
               Intrinsics.checkNotNullExpressionValue(imageView, "this.upnextItem.imageContent");
               String itemImage;
               if (bingeWatchProperties == null || (itemImage = bingeWatchProperties.getItemImage()) == null) {
                  itemImage = "";
               }

               TextView textMetadata = binding.upnextItem.textMetadata;
               Intrinsics.checkNotNullExpressionValue(textMetadata, "this.upnextItem.textMetadata");
               PlaybackTimeUtils.bindItem(item, textTitle, imageView, itemImage, textMetadata);
               binding.upnextItem.itemContainer.setOnClickListener(view -> onPlayClicked$lambda$12(this, view));
               // Focus moves to the item so a select key press plays it.
               binding.upnextItem.itemContainer.requestFocus();
               this.upNextBinding = binding;
               ConstraintLayout root = binding.getRoot();
               if (root != null) {
                  VideoPlayerControls controls = this.playbackProgress.getPlayer().getVideoPlayerControls();
                  if (controls != null) {
                     controls.hide();
                  }

                  this.container.addView((View)root);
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
                        // Episodes get the episode countdown text key. Any other subtype,
                        // including a missing one, uses the video key.
                        if (Intrinsics.areEqual(item.getDictionary().get("subtype"), "TV_SHOW_EPISODE")) {
                           title = "bingeWatching.nextEpisodeCountdown";
                        } else {
                           title = "bingeWatching.nextVideoCountdown";
                        }

                        // The earlier timer is paused before it is replaced, so only the new
                        // countdown can finish.
                        CountdownTimer timer = this.countdownTimer;
                        if (timer != null) {
                           timer.pause();
                        }

                        timer = new CountdownTimer(countdownView, title);
                        final class NextItemObserver extends Lambda implements kotlin.jvm.functions.Function1 {
                           public NextItemObserver() {
                              super(1);
                           }

                           public final void onNext(ContentItem it) {
                              Intrinsics.checkNotNullParameter(it, "it");
                              // Mask 1 makes the bridge pass forward = false.
                              BingeWatching.playNextItem$default(BingeWatching.this, false, 1, null);
                           }

                           @Override
                           public Object invoke(Object value) {
                              onNext((ContentItem) value);
                              return Unit.INSTANCE;
                           }
                        }
                        timer.setOnFinished(new NextItemObserver());
                        // countdownSeconds is 0 when properties are null.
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
