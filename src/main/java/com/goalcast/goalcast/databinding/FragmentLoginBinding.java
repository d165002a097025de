/*
 * Holds the views of the fragment_login layout (the scrolling content, loading spinner, login
 * button, input container, links and logo), found once under its FrameLayout root. inflate builds
 * the tree and hands its root to bind, which wraps it. Every field is set in the constructor and
 * stays the same afterwards.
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

/** View binding for fragment_login. */
public final class FragmentLoginBinding {
    private final FrameLayout rootView;
    public final ScrollView content;
    public final LoadingSpinner progress;
    /**
     * Nullable, like forgotPasswordLink and loginOnOtherDevice, because findViewById gives null
     * when the inflated layout has no view with the id. Check before use.
     */
    @Nullable
    public final TextView titleText;
    public final Button loginButton;
    public final LinearLayout inputDisplayContainer;
    @Nullable
    public final TextView forgotPasswordLink;
    public final TextView registerLink;
    public final ImageView appLogo;
    @Nullable
    public final Button loginOnOtherDevice;

    private FragmentLoginBinding(FrameLayout rootView) {
        this.rootView = rootView;
        content = rootView.findViewById(R.id.content);
        progress = rootView.findViewById(R.id.progress);
        titleText = rootView.findViewById(R.id.title_text);
        loginButton = rootView.findViewById(R.id.login_button);
        inputDisplayContainer = rootView.findViewById(R.id.input_display_container);
        forgotPasswordLink = rootView.findViewById(R.id.forgot_password_link);
        registerLink = rootView.findViewById(R.id.register_link);
        appLogo = rootView.findViewById(R.id.app_logo);
        loginOnOtherDevice = rootView.findViewById(R.id.login_on_other_device);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root for bind. When attachToParent is true,
        // parent must be non-null for the add below.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginBinding bind(View rootView) {
        // The root must be a FrameLayout, or this cast throws ClassCastException before any field
        // is looked up.
        return new FragmentLoginBinding((FrameLayout) rootView);
    }
}
