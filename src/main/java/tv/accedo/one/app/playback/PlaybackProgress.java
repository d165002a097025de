/*
 * Turns a video player's position into observable LiveData while playback runs. The constructor
 * registers the object as a player listener, and state changes start or stop a main-looper Handler
 * loop that samples getCurrentPosition every intervalMillis and publishes only changed values;
 * state 4 also sets ended to true.
 */
package tv.accedo.one.app.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.plugins.PluginLoader.PlayerBundle;

import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener;

public final class PlaybackProgress implements PlayerEventListener {
   private final PlayerBundle player;
   private final long intervalMillis;
   private MutableLiveData<Long> _progress;
   private final LiveData<Long> progress;
   private MutableLiveData<Boolean> _ended;
   private final LiveData<Boolean> ended;
   private final Handler handler;
   private final Runnable progressRunnable;

   public PlaybackProgress(PlayerBundle player, long intervalMillis) {
      this.player = player;
      this.intervalMillis = intervalMillis;
      this._progress = new MutableLiveData<>();
      this.progress = this._progress;
      this._ended = new MutableLiveData<>(false);
      this.ended = this._ended;
      this.handler = new Handler(Looper.getMainLooper());
      this.progressRunnable = new Runnable() {
         @Override
         public void run() {
            PlaybackProgress.this.reportProgress();
            // The runnable reschedules itself, so the loop runs until start or stop removes the
            // pending callback.
            PlaybackProgress.this.handler.postDelayed(this, PlaybackProgress.this.getIntervalMillis());
         }
      };
      player.getVideoPlayer().addListener(this);
   }

   /** Polls every second. */
   public PlaybackProgress(PlayerBundle player) {
      this(player, 1000L);
   }

   private final void reportProgress() {
      long currentPosition = this.player.getVideoPlayer().getCurrentPosition();
      Long lastProgress = this._progress.getValue();
      boolean changed = true;
      // The first sample always publishes because no value exists yet; a repeat of the stored
      // position, such as 12000 twice while paused, is dropped.
      if (lastProgress != null) {
         changed = lastProgress != currentPosition;
      }

      if (changed) {
         this._progress.postValue(currentPosition);
      }

   }

   private final void start() {
      // Clearing pending runs first keeps repeated start calls from stacking loops, and run then
      // samples at once rather than after one interval.
      this.handler.removeCallbacks(this.progressRunnable);
      this.progressRunnable.run();
   }

   private final void stop() {
      this.handler.removeCallbacks(this.progressRunnable);
      // One last sample after cancelling lets observers see where playback halted.
      this.reportProgress();
   }

   public final LiveData<Boolean> getEnded() {
      return this.ended;
   }

   public final long getIntervalMillis() {
      return this.intervalMillis;
   }

   public final PlayerBundle getPlayer() {
      return this.player;
   }

   public final LiveData<Long> getProgress() {
      return this.progress;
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
      // Java precedence reads this as (playWhenReady and state 3) or state 6, so state 6 starts
      // sampling whatever playWhenReady is.
      if (playWhenReady && playbackState == 3 || playbackState == 6) {
         this.start();
         return;
      }

      if (!playWhenReady && playbackState == 3) {
         this.stop();
         return;
      }

      // State 2 stops the loop; state 4 marks ended, then stops; any other state leaves the loop
      // as it is.
      if (playbackState != 2) {
         if (playbackState != 4) {
            return;
         }

         this._ended.postValue(true);
      }

      this.stop();
   }
}
