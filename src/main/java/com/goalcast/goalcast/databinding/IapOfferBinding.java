/*
 * Holds the title, price, period text and buy button of one iap_offer row, found once under its
 * LinearLayout root. inflate builds the row and calls bind, which wraps it. The fields are set
 * only in the constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goalcast.goalcast.R;

/** View binding for iap_offer: one offer with its buy button. */
public final class IapOfferBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView price;
    public final TextView period;
    public final Button buyButton;

    private IapOfferBinding(LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.iap_offer_title);
        price = rootView.findViewById(R.id.iap_offer_price);
        period = rootView.findViewById(R.id.iap_offer_period);
        buyButton = rootView.findViewById(R.id.iap_offer_buy);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static IapOfferBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the row is appended as parent's last child, so repeated calls add
     * rows in call order. parent must then be non-null.
     */
    public static IapOfferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iap_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IapOfferBinding bind(View rootView) {
        return new IapOfferBinding((LinearLayout) rootView);
    }
}
