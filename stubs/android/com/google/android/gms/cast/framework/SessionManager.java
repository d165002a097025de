// Stand-in for the Google Cast SDK's SessionManager (the Cast SDK is not a dependency of this build): it holds the
// session with the stand-in receiver, which starts when the receiver's route is selected and ends when it is not.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The current session and the listeners of session changes. */
public final class SessionManager {
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager() {
    }

    /** The connected session, or null. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.remove(listener);
    }

    void startSession() {
        endSession();
        currentSession = new CastSession();
        String sessionId = UUID.randomUUID().toString();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(currentSession, sessionId);
        }
    }

    void endSession() {
        CastSession ended = currentSession;
        if (ended == null) {
            return;
        }
        currentSession = null;
        ended.end();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(ended, 0);
        }
    }
}
