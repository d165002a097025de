// Stand-in for the Google Cast SDK's CastButtonFactory (the Cast SDK is not a dependency of this build).
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

/** Sets up cast buttons. */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /** Makes button list the routes of the receivers the app can cast to. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
