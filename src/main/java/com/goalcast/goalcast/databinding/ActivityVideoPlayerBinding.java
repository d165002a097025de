/*
 * Holds the controls container, the tveLogo image, the download button and the cast route button
 * of the activity_video_player layout, looked up once under its FrameLayout root. inflate builds
 * the tree and hands its root to bind, which wraps it. The fields are final and set only in the
 * constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.mediarouter.app.MediaRouteButton;

import com.goalcast.goalcast.R;

/** View binding for activity_video_player. */
public final class ActivityVideoPlayerBinding {
    private final FrameLayout rootView;
    public final LinearLayout controlsContainer;
    public final ImageView tveLogo;
    public final ImageButton downloadButton;
    public final MediaRouteButton mediaRouteButton;

    private ActivityVideoPlayerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        controlsContainer = rootView.findViewById(R.id.controls_container);
        tveLogo = rootView.findViewById(R.id.tve_logo);
        downloadButton = rootView.findViewById(R.id.download_button);
        // Each lookup gives null if the layout has no view with that id. These fields carry no
        // nullability mark, so nothing flags a missing view at compile time.
        mediaRouteButton = rootView.findViewById(R.id.media_route_button);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityVideoPlayerBinding bind(View rootView) {
        return new ActivityVideoPlayerBinding((FrameLayout) rootView);
    }
}
