/*
 * Asks the viewer whether they are still watching before playback continues after a long idle
 * spell. isAllowedToContinue is a compiled suspend function. It returns true at once when the
 * feature is off or the inactivity threshold has not passed. Otherwise it shows a
 * StillWatchingDialog and suspends until the Yes or No callback resumes it with true or false.
 * Config properties are read once at construction, and the player listener methods only delegate
 * to their default implementations.
 */
package tv.accedo.one.app.playback.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import androidx.lifecycle.LifecycleObserver;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

import dialogs.StillWatchingDialog;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import app.config.repository.ConfigRepository;

import tv.accedo.one.app.OneApplication;
import tv.accedo.one.core.model.config.FeatureConfig;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener;

import app.config.ActivityExtensions;

@SuppressLint("RestrictedApi")
public final class StillWatching implements PlayerEventListener, LifecycleObserver {
   private final ConfigRepository configRepository;
   private final Context context;
   private final androidx.fragment.app.FragmentManager supportFragmentManager;
   private final FeatureConfig.Playback.StillWatching properties;

   public StillWatching(ConfigRepository configRepository, Context context, androidx.fragment.app.FragmentManager supportFragmentManager) {
      this.configRepository = configRepository;
      this.context = context;
      this.supportFragmentManager = supportFragmentManager;
      this.properties = configRepository.getConfig().getFeatureConfig().getPlayback().getStillWatching();
   }

   // Expired when a last interaction is known and lies further back than the inactivity threshold.
   private final boolean isStillWatchingTimeExpired() {
      boolean expired = false;
      if (this.isEnabled()) {
         long inactivityThresholdMillis = this.properties.getInactivityThresholdMillis();
         long uptimeMillis = SystemClock.uptimeMillis();
         OneApplication.Companion companion = OneApplication.Companion;
         // The time is compared against uptimeMillis, so lastInteractionTime must be on the same
         // clock: a last interaction at 50000 ms, a threshold of 30000 and an uptime of 90000 give
         // 80000 < 90000, which means the time has expired.
         boolean thresholdPassed = companion.getLastInteractionTime() + inactivityThresholdMillis < uptimeMillis;

         if (companion.getLastInteractionTime() > 0L && thresholdPassed) {
            expired = true;
         }
      }

      return expired;
   }

   public final ConfigRepository getConfigRepository() {
      return this.configRepository;
   }

   public final FeatureConfig.Playback.StillWatching getProperties() {
      return this.properties;
   }

   public final Object isAllowedToContinue(Continuation<? super Boolean> completion) {
      if (!this.isEnabled() || !this.isStillWatchingTimeExpired()) {
         return Boxing.boxBoolean(true);
      }

      // SafeContinuation lets a callback resume either before or after this method returns; the
      // dialog's two callbacks share it, and it accepts only one resume.
      SafeContinuation continuation = new SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(completion));
      StillWatchingDialog dialog = StillWatchingDialog.Companion.newInstance();
      dialog.setOnYesClicked(new StillWatchingYesCallback(continuation));
      dialog.setOnNoClicked(new StillWatchingNoCallback(continuation));
      // Showing the dialog through the FragmentManager needs the main thread.
      dialog.show(this.supportFragmentManager, null);
      // getOrThrow gives COROUTINE_SUSPENDED while the dialog waits for an answer, or the Boolean
      // directly if a callback has already run.
      Object result = continuation.getOrThrow();
      if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(completion);
      }

      return result;
   }

   public final boolean isEnabled() {
      return this.properties.getEnabled() && ActivityExtensions.isStillWatchingSupported(this.context);
   }

   public void onDrmSessionExpired(ContentItem item, int errorCode) {
      PlayerEventListener.DefaultImpls.onDrmSessionExpired(this, item, errorCode);
   }

   public void onId3DataReceived(String data) {
      PlayerEventListener.DefaultImpls.onId3DataReceived(this, data);
   }

   @Override
   public void onPlayerError(Exception error) {
      PlayerEventListener.DefaultImpls.onPlayerError(this, error);
   }

   @Override
   public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // State changes go to the default implementation; this class keeps no playback state of its
      // own.
      PlayerEventListener.DefaultImpls.onPlayerStateChanged(this, playWhenReady, playbackState);
   }
}
