/*
 * Looks up the views of the activity_bootstrap layout once and keeps them in public fields, so
 * callers need no further searches. The inflate methods build the view tree and pass its root to
 * bind, which hands it to the private constructor. Every field is filled there and never changes
 * afterwards.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.goalcast.goalcast.R;

import tv.accedo.one.app.customview.BannerView;
import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoInternetBannerView;
import tv.accedo.one.app.customview.SplashView;

/**
 * Binding of activity_bootstrap. The large-screen layout has no loading spinner and no banner.
 */
public final class ActivityBootstrapBinding {
    @NonNull
    private final View rootView;

    /**
     * Null when the inflated layout has no loading_spinner view, since findViewById returns null
     * for a missing id, so check it before use.
     */
    @Nullable
    public final LoadingSpinner loadingSpinner;

    @NonNull
    public final SplashView splashView;

    @NonNull
    public final View contentContainer;

    /** A OneNavigationView, or on large screens a OneTopNavigationView. */
    @NonNull
    public final View navigation;

    @NonNull
    public final NoInternetBannerView noInternetBannerView;

    /**
     * Null when the layout has no banner_view, as with loadingSpinner.
     */
    @Nullable
    public final BannerView bannerView;

    private ActivityBootstrapBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.loadingSpinner = rootView.findViewById(R.id.loading_spinner);
        this.splashView = rootView.findViewById(R.id.splash_view);
        this.contentContainer = rootView.findViewById(R.id.content_container);
        // Typed as a plain View because the class of the view under this id differs between
        // layouts. Check its type before casting.
        this.navigation = rootView.findViewById(R.id.navigation);
        this.noInternetBannerView = rootView.findViewById(R.id.no_internet_banner_view);
        this.bannerView = rootView.findViewById(R.id.banner_view);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBootstrapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBootstrapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, and
        // bind needs that root. parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.activity_bootstrap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBootstrapBinding bind(@NonNull View rootView) {
        return new ActivityBootstrapBinding(rootView);
    }
}
