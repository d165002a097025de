// Stand-in for the Google Cast SDK's Session (the Cast SDK is not a dependency of this build).
package com.google.android.gms.cast.framework;

/** A session with a receiver. */
public abstract class Session {
    private boolean connected = true;

    public boolean isConnected() {
        return connected;
    }

    void end() {
        connected = false;
    }
}
