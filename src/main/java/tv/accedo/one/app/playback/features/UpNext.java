/*
 * Builds the Up Next end screen inside the given container: a row of cards for the view model's
 * content items, an optional background image and a countdown that selects the last card when it
 * ends. Choices go out through the onItemSelected callback, with true for a click and false for an
 * automatic start. register adds this object as a lifecycle observer of the container's view-tree
 * owner, so onPause and onResume pause and resume the current countdown. The inflated binding and
 * the countdown are kept in fields and reused by later calls to showRecommendations.
 */
package tv.accedo.one.app.playback.features;

import kotlin.Unit;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import drawable.GradientDrawables;

import com.goalcast.goalcast.databinding.UpNextItemBinding;
import com.goalcast.goalcast.databinding.UpNextBinding;

import binding.GlobalContext;

import app.userdata.UserSettings;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import app.config.ActivityExtensions;
import app.config.BindingContextHelpers;
import app.config.FeatureFlags;

import kotlin.collections.CollectionsKt;

import app.config.repository.ConfigRepository;
import app.config.repository.PlaybackItem;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.components.GradientDirection;
import tv.accedo.one.core.model.components.GradientProperty;
import tv.accedo.one.core.model.components.OneColor;
import tv.accedo.one.core.model.content.ContentItem;

import playback.CountdownTimer;
import playback.PlaybackTimeUtils;
import playback.VideoPlayerViewModel;

public final class UpNext implements LifecycleObserver {

    /**
     * Receives the chosen item and whether the user picked it (true) or it started on its own
     * (false). While it is null, every selection is dropped.
     */
    public Function2<? super ContentItem, ? super Boolean, Unit> onItemSelected;
    /**
     * Null until showRecommendations first builds the screen. After that it is kept, and later
     * builds refill the same views.
     */
    public UpNextBinding binding;
    /**
     * Countdown of the latest screen that had auto-play. An earlier one is paused before a new one
     * replaces it.
     */
    public CountdownTimer countDown;
    public final ConfigRepository configRepository;
    public final UserSettings preferencesDataStore;
    public final VideoPlayerViewModel viewModel;
    public final ViewGroup container;
    public final PlaybackProgress playbackProgress;
    /**
     * Properties of the first enabled Up Next entry in the remote config, or null when none is
     * enabled. Null gives no background image and no countdown.
     */
    public final tv.accedo.one.core.model.config.UpNext.Properties properties;

    public UpNext(
            ConfigRepository configRepository,
            UserSettings preferencesDataStore,
            VideoPlayerViewModel viewModel,
            ViewGroup container,
            PlaybackProgress playbackProgress) {
        this.configRepository = configRepository;
        this.preferencesDataStore = preferencesDataStore;
        this.viewModel = viewModel;
        this.container = container;
        this.playbackProgress = playbackProgress;

        // Use the properties of the first enabled Up Next configuration
        Iterator<tv.accedo.one.core.model.config.UpNext> iterator =
                configRepository.getS3Config().getFeatures().getUpNext().iterator();
        tv.accedo.one.core.model.config.UpNext enabledConfig = null;
        while (iterator.hasNext()) {
            tv.accedo.one.core.model.config.UpNext candidate = iterator.next();
            if (candidate.getEnabled()) {
                enabledConfig = candidate;
                break;
            }
        }
        this.properties = enabledConfig != null ? enabledConfig.getProperties() : null;
    }

    /**
     * Target of every card's click listener. It reports the item as chosen by the user (true).
     */
    public static final void onItemClick(UpNext upNext, ContentItem contentItem, View view) {
        Function2 onItemSelected = upNext.onItemSelected;
        if (onItemSelected != null) {
            onItemSelected.invoke(contentItem, Boolean.TRUE);
        }
    }

    public final void cancelCountdown() {
        CountdownTimer countDown = this.countDown;
        if (countDown != null) {
            countDown.cancel();
        }
    }

    public final Function2<ContentItem, Boolean, Unit> getOnItemSelected() {
        return (Function2<ContentItem, Boolean, Unit>) onItemSelected;
    }

    /**
     * Auto-play is offered only when it is enabled and the current stream is not live.
     */
    public final boolean isAutoPlayAvailable() {
        return isAutoPlayEnabled() && !playbackProgress.getPlayer().getVideoPlayer().isLive();
    }

    public final boolean isAutoPlayEnabled() {
        // Needs both the Up Next feature in the remote config and the user's "autoplay" setting,
        // which is read with true as its default.
        return FeatureFlags.hasUpNext(configRepository.getS3Config())
                && preferencesDataStore.getBoolean("autoplay", true);
    }

    /**
     * The screen counts as shown when the binding's root has a parent. This is false before the
     * first build, and false again once the root has been taken out of the container.
     */
    public final boolean isAttached() {
        UpNextBinding binding = this.binding;
        View root;
        ViewParent parent;
        if (binding != null && (root = binding.getRoot()) != null) {
            parent = root.getParent();
        } else {
            parent = null;
        }
        return parent != null;
    }

    /**
     * The container must already be attached to a view tree that has a lifecycle owner. Without
     * one, the method returns without registering, and onPause and onResume are never called.
     * Nothing is registered when auto-play is disabled.
     */
    public final void register() {
        if (isAutoPlayEnabled()) {
            LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(container);
            if (lifecycleOwner == null) {
                return;
            }
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public final void setOnItemSelected(Function2<? super ContentItem, ? super Boolean, Unit> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Returns at once if the screen is already in a parent, or if the content list has not been
     * loaded yet.
     */
    public final void showRecommendations() {
        if (isAttached()) {
            return;
        }
        List<ContentItem> upNextContent = viewModel.getContentItems().getValue();
        if (upNextContent == null) {
            return;
        }
        String itemImage;
        // When there are no properties or no image template, the template is an empty string,
        // which later skips the background.
        if (properties == null || (itemImage = properties.getItemImage()) == null) {
            itemImage = "";
        }
        int countdownTime;
        if (properties != null) {
            countdownTime = properties.getCountdownTime();
        } else {
            countdownTime = 0;
        }
        // A countdown time of zero turns off both the countdown and the instant start below.
        // Missing properties count as zero.
        boolean autoPlay = countdownTime != 0;

        // With the end screen hidden, the first item starts right away
        if (properties != null && properties.getHideEndScreen() && autoPlay) {
            Function2 onItemSelected = this.onItemSelected;
            if (onItemSelected != null) {
                // The item is reported as started automatically (false). Kotlin's first() requires
                // a non-empty list.
                onItemSelected.invoke(CollectionsKt.first(upNextContent), Boolean.FALSE);
            }
            return;
        }

        UpNextBinding binding = this.binding;
        if (binding == null) {
            Context context = container.getContext();
            // Inflated with attachToParent false. The root is added to the container only at the
            // very end of this method.
            binding = UpNextBinding.inflate(ActivityExtensions.getLayoutInflater(context), container, false);
        }
        binding.textTitle.setText(
                GlobalContext.bindingContext.translate("upNext.recommendations.title"));

        // A reused binding still holds the cards of the earlier call.
        binding.itemsContainer.removeAllViews();
        // Loops over a copy of the list while comparing each index against the size of the
        // original list.
        Iterator iterator = CollectionsKt.toList(upNextContent).iterator();
        int index = 0;
        ContentItem autoPlayItem = null;
        TextView countdownView = null;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int nextIndex = index + 1;
            // The index goes negative only after an int overflow, and the Kotlin helper throws in
            // that case.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ContentItem contentItem = (ContentItem) element;
            ViewGroup itemsContainer = binding.itemsContainer;
            Context context = binding.getRoot().getContext();
            UpNextItemBinding itemBinding =
                    UpNextItemBinding.inflate(ActivityExtensions.getLayoutInflater(context), binding.getRoot(), false);
            TextView textTitle = itemBinding.textTitle;
            AppCompatImageView imageContent = itemBinding.imageContent;
            TextView textMetadata = itemBinding.textMetadata;
            PlaybackTimeUtils.bindItem(contentItem, textTitle, imageContent, itemImage, textMetadata);
            itemBinding.cardContent.setOnClickListener(view -> onItemClick(this, contentItem, view));
            View itemView = itemBinding.getRoot();
            // Each card fills its parent in both directions, with 3 dp margins on the left and
            // right and none on the top or bottom.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Context startContext = binding.getRoot().getContext();
            int startMargin = ActivityExtensions.dpToPx(startContext, 3);
            Context endContext = binding.getRoot().getContext();
            params.setMargins(startMargin, 0, ActivityExtensions.dpToPx(endContext, 3), 0);
            itemView.setLayoutParams(params);
            // The last item is the one started automatically when the countdown ends
            if (index == upNextContent.size() - 1 && autoPlay) {
                countdownView = itemBinding.textCountdown;
                // Focus moves to the auto-play card. For example, with three items only the card
                // at index 2 gets the countdown view, the focus and the auto-play role. When
                // autoPlay is false, no card gets them.
                itemBinding.cardContent.requestFocus();
                autoPlayItem = contentItem;
            }
            itemsContainer.addView(itemBinding.getRoot());
            index = nextIndex;
        }

        // The image template is resolved against the item that is currently playing, not against
        // the recommendations. With no playback item, it is resolved against a null item.
        if (itemImage.length() > 0) {
            BindingContext bindingContext = GlobalContext.bindingContext;
            PlaybackItem playbackItem = viewModel.getPlayback().getValue();
            ContentItem playingItem;
            if (playbackItem != null) {
                playingItem = PlaybackTimeUtils.toContentItem(playbackItem);
            } else {
                playingItem = null;
            }
            String imageUrl = PlaybackTimeUtils.imageUrl(bindingContext.withItem(playingItem), itemImage);
            ImageView background = binding.imageBackground;
            ResourceLoader.INSTANCE.loadImage(background, imageUrl);
            // From API 23 on, a gradient built from the overlay color and the same color at 0.1
            // alpha is set as the image's foreground. On older versions View.setForeground is not
            // available, so the image is dimmed to 70% opacity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                background.setForeground(
                        GradientDrawables.INSTANCE.create(
                                new GradientProperty(
                                        GradientDirection.UP,
                                        new OneColor(
                                                ActivityExtensions.getColor(
                                                        background,
                                                        com.goalcast.goalcast.R.color.imageOverlayBackground))),
                                ActivityExtensions.getColorWithAlpha(
                                        background, com.goalcast.goalcast.R.color.imageOverlayBackground, 0.1F)));
            } else {
                background.setAlpha(0.7F);
            }
        }

        // The countdown of an earlier screen is paused before this build goes on, whether or not a
        // new countdown follows.
        CountdownTimer countDown = this.countDown;
        if (countDown != null) {
            countDown.pause();
        }

        if (autoPlay) {
            // The loop sets both values only when the list is non-empty. An empty list returns
            // here, so the screen is not shown and the binding field stays as it was.
            if (autoPlayItem == null) {
                return;
            }
            if (countdownView == null) {
                return;
            }
            CountdownTimer newCountDown = new CountdownTimer(countdownView, "upNext.autoPlay.countDown");
            ContentItem selectedItem = autoPlayItem;
            // The callback is looked up again when the countdown finishes, so a callback set after
            // the build still gets the item, marked as automatic (false).
            newCountDown.setOnFinished(it -> {
                Function2<ContentItem, Boolean, Unit> onItemSelected = getOnItemSelected();
                if (onItemSelected != null) {
                    onItemSelected.invoke(selectedItem, Boolean.FALSE);
                }
                return Unit.INSTANCE;
            });
            newCountDown.start(countdownTime, autoPlayItem);
            this.countDown = newCountDown;
        }

        // The binding is stored only here, after every early return above has been passed.
        this.binding = binding;
        // Clears the container first, so the Up Next root becomes its only child.
        container.removeAllViews();
        UpNextBinding currentBinding = this.binding;
        container.addView(currentBinding != null ? currentBinding.getRoot() : null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final Unit onPause() {
        CountdownTimer countDown = this.countDown;
        if (countDown != null) {
            countDown.pause();
            return Unit.INSTANCE;
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final Unit onResume() {
        CountdownTimer countDown = this.countDown;
        if (countDown != null) {
            countDown.resume();
            return Unit.INSTANCE;
        }
        return null;
    }
}
