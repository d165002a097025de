/*
 * Holds the FrameLayout root of fragment_video_player and the player container inside it, found
 * once by id. inflate builds the tree and calls bind, which wraps the root. The fields are set
 * only in the constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.goalcast.goalcast.R;

/** View binding for fragment_video_player. */
public final class FragmentVideoPlayerBinding {
    private final FrameLayout rootView;
    public final FrameLayout playerContainer;

    private FragmentVideoPlayerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        playerContainer = rootView.findViewById(R.id.player_container);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentVideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_player, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVideoPlayerBinding bind(View rootView) {
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new FragmentVideoPlayerBinding((FrameLayout) rootView);
    }
}
