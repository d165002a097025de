/*
 * Holds typed references to one up_next_item card: its content container, an image and three text
 * views for countdown, title and metadata, under a FrameLayout root. bind looks each child up by
 * id on the given root. inflate first creates that root from the layout and can add it to a
 * parent. UpNextOverlayBinding also calls bind on an embedded copy of the card.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.goalcast.goalcast.R;

/**
 * View binding of layout up_next_item: one next item's card.
 */
public final class UpNextItemBinding {
    private final FrameLayout rootView;
    /**
     * This field is not found by id. The constructor sets it to the root itself, so itemContainer
     * and getRoot() return the same FrameLayout.
     */
    public final FrameLayout itemContainer;
    public final LinearLayout cardContent;
    public final AppCompatImageView imageContent;
    public final TextView textCountdown;
    public final TextView textTitle;
    public final TextView textMetadata;

    private UpNextItemBinding(FrameLayout rootView, LinearLayout cardContent, AppCompatImageView imageContent,
            TextView textCountdown, TextView textTitle, TextView textMetadata) {
        this.rootView = rootView;
        this.itemContainer = rootView;
        this.cardContent = cardContent;
        this.imageContent = imageContent;
        this.textCountdown = textCountdown;
        this.textTitle = textTitle;
        this.textMetadata = textMetadata;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static UpNextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UpNextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.up_next_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpNextItemBinding bind(View rootView) {
        // The cast needs the layout's root to be a FrameLayout. A child id that is not in the tree
        // leaves its field null instead of failing here.
        return new UpNextItemBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.card_content),
                rootView.findViewById(R.id.image_content),
                rootView.findViewById(R.id.text_countdown),
                rootView.findViewById(R.id.text_title),
                rootView.findViewById(R.id.text_metadata));
    }
}
