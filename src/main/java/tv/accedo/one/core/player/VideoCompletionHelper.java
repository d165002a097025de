/*
 * Reports when playback crosses chosen percentage marks of a video's length. The constructor keeps
 * a sorted mutable copy of the marks. Playback state events start a main-looper Runnable that
 * checks progress once a second. Each check removes every mark the current position has reached
 * and hands it to the listener, until no marks are left or stopReporting removes the Runnable.
 */
package tv.accedo.one.core.player;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * Helper class to provide consistent watched percentage calculation.
 */
public final class VideoCompletionHelper implements VideoPlayer.PlayerEventListener {
  private final VideoPlayer player;

  /**
   * Ascending order matters because evaluateCompletion stops at the first mark not yet reached.
   * Duplicate marks stay, and each copy fires once.
   */
  private final List<Integer> sortedListOfPercentages;

  public final Handler getHandler() {
    return handler;
  }

  private final Handler handler;

  public final Function2<Float, Integer, Unit> getListener() {
    return (Function2<Float, Integer, Unit>) listener;
  }

  public final void setListener(Function2<? super Float, ? super Integer, Unit> listener) {
    this.listener = listener;
  }

  private Function2<? super Float, ? super Integer, Unit> listener;

  private final Runnable runnable;

  public VideoCompletionHelper(final VideoPlayer player, final List<Integer> listOfPercentages) {
    Intrinsics.checkNotNullParameter(player, "player");
    Intrinsics.checkNotNullParameter(listOfPercentages, "listOfPercentages");
    this.player = player;
    this.sortedListOfPercentages = CollectionsKt.toMutableList(CollectionsKt.sorted(listOfPercentages));
    // Bound to the main looper, so the repeating check runs on the main thread whichever thread
    // created the helper.
    this.handler = new Handler(Looper.getMainLooper());
    this.runnable = new Runnable() {
      @Override // java.lang.Runnable
      public void run() {
        VideoCompletionHelper.this.evaluateCompletion();
        // The runnable reposts itself every 1000 ms until stopReporting removes it or no threshold
        // is left.
        if (!VideoCompletionHelper.this.sortedListOfPercentages.isEmpty()) {
          VideoCompletionHelper.this.getHandler().postDelayed(this, 1000L);
        }
      }
    };
  }

  private void evaluateCompletion() {
    // No positive video length available
    if (this.player.getDuration() <= 1) {
      return;
    }
    // No unemitted percentages available
    if (this.sortedListOfPercentages.isEmpty()) {
      return;
    }

    // Example: position 45000 of duration 100000 gives 45.0. With marks [25, 50, 75], only 25 is
    // emitted and the loop returns at 50. A jump to 80000 would emit 25, 50 and 75 in one pass,
    // each with 80.0.
    float watchedPercentage = (((float)this.player.getCurrentPosition()) / ((float)this.player.getDuration())) * 100;

    Iterator<Integer> iterator = this.sortedListOfPercentages.iterator();
    while (iterator.hasNext()) {
      int nextPercentage = iterator.next().intValue();

      // Not the right percentage yet, no criteria to evaluate anymore
      // so we leave
      if (watchedPercentage < nextPercentage) {
        return;
      }

      // We've landed on / skipped a registered percentage

      // Inform listeners and remove the percentage from the list of percentages
      Function2<? super Float, ? super Integer, Unit> listener = this.listener;
      if (listener != null) {
        listener.invoke(Float.valueOf(watchedPercentage), nextPercentage);
      }

      // The mark is removed even when no listener is set, so marks passed while the listener is
      // null are never reported later.
      iterator.remove();

      // If there are no more percentages to look for, we can stop
      if (this.sortedListOfPercentages.isEmpty()) {
        stopReporting();
      }
    }
  }

  public final void stopReporting() {
    this.handler.removeCallbacks(this.runnable);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onDrmSessionExpired(ContentItem contentItem, int code) {
    VideoPlayer.PlayerEventListener.DefaultImpls.onDrmSessionExpired(this, contentItem, code);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onId3DataReceived(String data) {
    VideoPlayer.PlayerEventListener.DefaultImpls.onId3DataReceived(this, data);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onPlayerError(Exception exception) {
    VideoPlayer.PlayerEventListener.DefaultImpls.onPlayerError(this, exception);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // State 6 (end of a seek) falls through to one immediate check, so a jump past marks is
    // reported at once. States 4 and 1 stop the repeating check and still run one last check.
    // State 3 with playWhenReady and marks left starts the loop by running the Runnable directly.
    // Any other state does nothing.
    if (playbackState != 6) {
      if (playbackState == 4 || playbackState == 1) {
        stopReporting();
      } else if (playbackState == 3 && playWhenReady && !this.sortedListOfPercentages.isEmpty()) {
        this.runnable.run();
        return;
      } else {
        return;
      }
    }
    evaluateCompletion();
  }
}
