// Stand-in for the Google Cast SDK's SessionManagerListener (the Cast SDK is not a dependency of this build): only the
// callbacks the app implements.
package com.google.android.gms.cast.framework;

/** Hears sessions start and end. */
public interface SessionManagerListener<T extends Session> {
    void onSessionStarted(T session, String sessionId);

    void onSessionEnded(T session, int error);
}
