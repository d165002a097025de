/*
 * Holds the title text and the play/pause and stop buttons of the activity_expanded_controls
 * layout, found once by id under its LinearLayout root. inflate builds the tree and calls bind,
 * which wraps the root. The fields are set in the constructor and never reassigned.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goalcast.goalcast.R;

/** View binding for activity_expanded_controls. */
public final class ActivityExpandedControlsBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final Button playPauseButton;
    public final Button stopButton;

    private ActivityExpandedControlsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.cast_title_text);
        playPauseButton = rootView.findViewById(R.id.cast_play_pause_button);
        stopButton = rootView.findViewById(R.id.cast_stop_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityExpandedControlsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityExpandedControlsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_expanded_controls, parent, false);
        // When attachToParent is true, parent must be non-null, because the root is added to it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityExpandedControlsBinding bind(View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ActivityExpandedControlsBinding((LinearLayout) rootView);
    }
}
