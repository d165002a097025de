/*
 * Holds the title, progress bar, offers container and message text of the fragment_iap layout,
 * found once under its ScrollView root. inflate creates the tree and passes the root to bind,
 * which wraps it. The constructor fills every field and none is reassigned.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.goalcast.goalcast.R;

/** View binding for fragment_iap. */
public final class FragmentIapBinding {
    private final ScrollView rootView;
    public final TextView titleText;
    public final ProgressBar progress;
    public final LinearLayout offers;
    public final TextView messageText;

    private FragmentIapBinding(ScrollView rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.iap_title_text);
        progress = rootView.findViewById(R.id.iap_progress);
        offers = rootView.findViewById(R.id.iap_offers);
        messageText = rootView.findViewById(R.id.iap_message_text);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentIapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root for bind to cast, while
        // parent still sets its layout parameters. The add below attaches the root only when
        // asked.
        View root = inflater.inflate(R.layout.fragment_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIapBinding bind(View rootView) {
        return new FragmentIapBinding((ScrollView) rootView);
    }
}
