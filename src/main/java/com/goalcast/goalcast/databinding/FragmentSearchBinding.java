/*
 * Holds the page view, search field, results count text and navigation bar of fragment_search,
 * found once under its LinearLayout root. inflate builds the tree and passes the root to bind,
 * which wraps it. Each field is set only in the constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.goalcast.goalcast.R;

import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.dynamicui.components.page.OnePageView;

/**
 * View binding of res/layout/fragment_search.xml.
 */
public final class FragmentSearchBinding {
    private final LinearLayout rootView;
    public final OnePageView pageView;
    public final AppCompatEditText searchField;
    public final TextView resultsCount;
    public final OneNavigationBar navigationBar;

    private FragmentSearchBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup gives null if the layout has no view with the id, and these fields carry no
        // nullability mark.
        this.pageView = rootView.findViewById(R.id.pageView);
        this.searchField = rootView.findViewById(R.id.searchField);
        this.resultsCount = rootView.findViewById(R.id.resultsCount);
        this.navigationBar = rootView.findViewById(R.id.navigationBar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false hands back the layout's own root, which bind casts to LinearLayout.
        // parent, if given, only supplies layout parameters until the add below.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSearchBinding bind(View rootView) {
        return new FragmentSearchBinding((LinearLayout) rootView);
    }
}
