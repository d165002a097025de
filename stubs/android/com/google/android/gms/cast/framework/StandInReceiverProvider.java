// Part of the Google Cast stand-in (the Cast SDK is not a dependency of this build): the media route of the one
// stand-in receiver.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

/** Publishes the stand-in receiver's route; selecting the route starts a session, unselecting it ends it. */
final class StandInReceiverProvider extends MediaRouteProvider {
    static final String CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST";
    static final String ROUTE_ID = "stand-in-receiver";
    static final String ROUTE_NAME = "Stand-in receiver";

    private final SessionManager sessionManager;

    StandInReceiverProvider(Context context, SessionManager sessionManager) {
        super(context);
        this.sessionManager = sessionManager;
        IntentFilter filter = new IntentFilter();
        filter.addCategory(CATEGORY);
        MediaRouteDescriptor route = new MediaRouteDescriptor.Builder(ROUTE_ID, ROUTE_NAME)
                .addControlFilter(filter)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setEnabled(true)
                .build();
        setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(route).build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        if (!ROUTE_ID.equals(routeId)) {
            return null;
        }
        return new RouteController() {
            @Override
            public void onSelect() {
                sessionManager.startSession();
            }

            @Override
            public void onUnselect(int reason) {
                sessionManager.endSession();
            }
        };
    }
}
