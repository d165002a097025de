// Stand-in for the Google Cast SDK's MediaStatus (the Cast SDK is not a dependency of this build): the receiver's
// player states and why a player is idle.
package com.google.android.gms.cast;

/** Player states and idle reasons that the receiver reports. */
public final class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_ERROR = 4;

    private MediaStatus() {
    }
}
