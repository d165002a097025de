/*
 * Holds the views of the registration layout (the scrolling content, loading view, optional page
 * title, submit button, login link, input container and app logo), found once under its
 * FrameLayout root. inflate builds the tree and hands the root to bind, which wraps it. The fields
 * are set only in the constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.goalcast.goalcast.R;

import tv.accedo.one.app.customview.LoadingSpinner;

/** View binding for registration. */
public final class RegistrationBinding {
    private final FrameLayout rootView;
    public final ScrollView contentContainer;
    public final LoadingSpinner loadingView;
    /**
     * Nullable because findViewById gives null when the inflated layout has no page_title view, so
     * check before setting its text.
     */
    @Nullable
    public final TextView pageTitle;
    public final Button submitButton;
    public final TextView loginLink;
    public final LinearLayout inputDisplayContainer;
    public final ImageView appLogo;

    private RegistrationBinding(FrameLayout rootView) {
        this.rootView = rootView;
        contentContainer = rootView.findViewById(R.id.content_container);
        loadingView = rootView.findViewById(R.id.loading_view);
        pageTitle = rootView.findViewById(R.id.page_title);
        submitButton = rootView.findViewById(R.id.submit_button);
        loginLink = rootView.findViewById(R.id.login_link);
        inputDisplayContainer = rootView.findViewById(R.id.input_display_container);
        appLogo = rootView.findViewById(R.id.app_logo);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static RegistrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root rather than parent, which bind needs
        // for its cast. parent still lends the layout parameters.
        View root = inflater.inflate(R.layout.registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RegistrationBinding bind(View rootView) {
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new RegistrationBinding((FrameLayout) rootView);
    }
}
