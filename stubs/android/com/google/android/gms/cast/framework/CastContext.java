// Stand-in for the Google Cast SDK's CastContext (the Cast SDK is not a dependency of this build). No Cast device is
// here, so it offers one stand-in receiver: a media route that the route chooser lists; selecting it starts a
// session with the receiver, which takes the media loaded into it and reports its player state.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

/** The app's entry to casting: its sessions, the cast state and the selector of its receivers' routes. */
public final class CastContext {
    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();
    private final MediaRouteSelector selector;

    private CastContext(Context context) {
        StandInReceiverProvider provider = new StandInReceiverProvider(context, sessionManager);
        selector = new MediaRouteSelector.Builder().addControlCategory(StandInReceiverProvider.CATEGORY).build();
        MediaRouter.getInstance(context).addProvider(provider);
    }

    /** The one CastContext of the app; call on the main thread. */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** CONNECTED during a session, else NOT_CONNECTED: the stand-in receiver is always there. */
    public int getCastState() {
        return sessionManager.getCurrentCastSession() != null ? CastState.CONNECTED : CastState.NOT_CONNECTED;
    }

    /** Selects the routes of the receivers the app can cast to. */
    public MediaRouteSelector getMergedSelector() {
        return selector;
    }
}
