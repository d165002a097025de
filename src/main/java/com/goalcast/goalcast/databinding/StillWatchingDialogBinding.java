/*
 * Holds typed references to the views of the still_watching_dialog layout: a title and two buttons
 * under a LinearLayout root. inflate builds the view tree and passes it to bind. bind looks each
 * child up by id once, and it also works on a root inflated elsewhere.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goalcast.goalcast.R;

/**
 * View binding of layout still_watching_dialog.
 */
public final class StillWatchingDialogBinding {
    private final LinearLayout rootView;
    public final TextView textTitle;
    public final Button buttonYes;
    public final Button buttonNo;

    private StillWatchingDialogBinding(LinearLayout rootView, TextView textTitle, Button buttonYes, Button buttonNo) {
        this.rootView = rootView;
        this.textTitle = textTitle;
        this.buttonYes = buttonYes;
        this.buttonNo = buttonNo;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static StillWatchingDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StillWatchingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToParent false, so the inflater gives the root layout
        // params from the parent without attaching it. The root is added only when asked, so a
        // true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.still_watching_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StillWatchingDialogBinding bind(View rootView) {
        return new StillWatchingDialogBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.text_title),
                rootView.findViewById(R.id.button_yes),
                rootView.findViewById(R.id.button_no));
    }
}
