// Stand-in for the Google Cast SDK's CastState (the Cast SDK is not a dependency of this build).
package com.google.android.gms.cast.framework;

/** Whether a receiver can be cast to, and whether one is. */
public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTED = 4;

    private CastState() {
    }
}
