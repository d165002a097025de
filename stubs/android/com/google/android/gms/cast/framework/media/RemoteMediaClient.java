// Stand-in for the Google Cast SDK's RemoteMediaClient (the Cast SDK is not a dependency of this build). It plays the
// stand-in receiver's part: it keeps the media loaded into it, moves through buffering to playing or paused, and
// reports each change to its callbacks on the main thread.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

/** The media on the receiver of a session, its player state, and commands to that player. */
public final class RemoteMediaClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;

    /**
     * Loads the request's media on the receiver: it buffers, then plays (or waits paused without autoplay). Media
     * without a stream URL ends idle with IDLE_REASON_ERROR.
     */
    public void load(MediaLoadRequestData request) {
        MediaInfo media = request.getMediaInfo();
        if (media == null || media.getContentUrl() == null || media.getContentUrl().isEmpty()) {
            update(null, MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_ERROR);
            return;
        }
        update(media, MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.IDLE_REASON_NONE);
        boolean autoplay = request.getAutoplay();
        main.post(() -> {
            if (mediaInfo == media && playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                update(media, autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
            }
        });
    }

    public void play() {
        if (mediaInfo != null) {
            update(mediaInfo, MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
        }
    }

    public void pause() {
        if (mediaInfo != null) {
            update(mediaInfo, MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
        }
    }

    /** Stops playback; the receiver then holds no media. */
    public void stop() {
        update(null, MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
    }

    /** The loaded media, or null. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void update(MediaInfo media, int state, int reason) {
        mediaInfo = media;
        playerState = state;
        idleReason = reason;
        main.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onStatusUpdated();
            }
        });
    }

    /** Hears the receiver's status change. */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }
}
