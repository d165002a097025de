/*
 * Holds typed references to the up_next_overlay layout: a background view and an embedded item
 * card under a ConstraintLayout root. bind finds the background by id and passes the upnext_item
 * subtree to UpNextItemBinding.bind. The card's own views are then reached through the nested
 * binding's fields.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.goalcast.goalcast.R;

/**
 * View binding of layout up_next_overlay: the binge-watching end screen.
 */
public final class UpNextOverlayBinding {
    private final ConstraintLayout rootView;
    public final View viewBackground;
    public final UpNextItemBinding upnextItem;

    private UpNextOverlayBinding(ConstraintLayout rootView, View viewBackground, UpNextItemBinding upnextItem) {
        this.rootView = rootView;
        this.viewBackground = viewBackground;
        this.upnextItem = upnextItem;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UpNextOverlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UpNextOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.up_next_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpNextOverlayBinding bind(View rootView) {
        return new UpNextOverlayBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.view_background),
                UpNextItemBinding.bind(rootView.findViewById(R.id.upnext_item)));
    }
}
