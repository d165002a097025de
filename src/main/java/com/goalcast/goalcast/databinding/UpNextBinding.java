/*
 * Holds typed references to the views of the up_next layout: a background image, a title and a
 * container for items, under a FrameLayout root. inflate creates the tree and hands it to bind.
 * bind finds each child by id once, and it also works on a root inflated elsewhere.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.goalcast.goalcast.R;

/**
 * View binding of layout up_next: the recommendations shown after playback.
 */
public final class UpNextBinding {
    private final FrameLayout rootView;
    public final ImageView imageBackground;
    public final TextView textTitle;
    public final ViewGroup itemsContainer;

    private UpNextBinding(FrameLayout rootView, ImageView imageBackground, TextView textTitle, ViewGroup itemsContainer) {
        this.rootView = rootView;
        this.imageBackground = imageBackground;
        this.textTitle = textTitle;
        this.itemsContainer = itemsContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static UpNextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UpNextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToParent false, so the inflater gives the root layout
        // params from the parent without attaching it. The root is added only when asked, so a
        // true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.up_next, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpNextBinding bind(View rootView) {
        return new UpNextBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.image_background),
                rootView.findViewById(R.id.text_title),
                rootView.findViewById(R.id.items_container));
    }
}
