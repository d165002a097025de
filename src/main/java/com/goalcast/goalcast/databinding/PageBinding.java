/*
 * Holds the empty-result view, loading spinner, page view, swipe-refresh layout and navigation bar
 * of the page layout, found once under its FrameLayout root. inflate builds the tree and passes
 * its root to bind, which wraps it. Each field is set only in the constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.goalcast.goalcast.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.dynamicui.components.page.OnePageView;

/**
 * View binding of res/layout/page.xml.
 */
public final class PageBinding {
    private final FrameLayout rootView;
    public final NoResultView noResultView;
    public final LoadingSpinner loadingSpinner;
    public final OnePageView pageView;
    public final SwipeRefreshLayout swipeRefresh;
    public final OneNavigationBar navigationBar;

    private PageBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.noResultView = rootView.findViewById(R.id.noResultView);
        this.loadingSpinner = rootView.findViewById(R.id.loadingSpinner);
        this.pageView = rootView.findViewById(R.id.pageView);
        // findViewById searches the whole subtree, so these views are found whether or not they
        // sit inside swipeRefresh. A missing id leaves its field null.
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.navigationBar = rootView.findViewById(R.id.navigationBar);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root, which bind casts to FrameLayout.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PageBinding bind(View rootView) {
        return new PageBinding((FrameLayout) rootView);
    }
}
