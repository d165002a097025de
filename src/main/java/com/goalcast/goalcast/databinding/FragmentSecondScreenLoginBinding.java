/*
 * Holds the views of fragment_second_screen_login (the content column, title, instructions, code
 * text, qrCode image, message text and loading spinner), found once under its FrameLayout root.
 * inflate builds the tree and hands its root to bind, which wraps it. Every field is final and
 * filled only in the constructor.
 */
package com.goalcast.goalcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goalcast.goalcast.R;

import tv.accedo.one.app.customview.LoadingSpinner;

/** View binding for fragment_second_screen_login. */
public final class FragmentSecondScreenLoginBinding {
    private final FrameLayout rootView;
    public final LinearLayout content;
    public final TextView titleText;
    public final TextView instructionsText;
    public final TextView codeText;
    public final ImageView qrCode;
    public final TextView messageText;
    public final LoadingSpinner progress;

    private FragmentSecondScreenLoginBinding(FrameLayout rootView) {
        this.rootView = rootView;
        content = rootView.findViewById(R.id.content);
        titleText = rootView.findViewById(R.id.title_text);
        instructionsText = rootView.findViewById(R.id.instructions_text);
        codeText = rootView.findViewById(R.id.code_text);
        qrCode = rootView.findViewById(R.id.qr_code);
        messageText = rootView.findViewById(R.id.message_text);
        // A missing id leaves its field null. None of these fields is marked nullable, so callers
        // get no warning.
        progress = rootView.findViewById(R.id.progress);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSecondScreenLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSecondScreenLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns this layout's root for bind, where true would
        // return parent instead. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_second_screen_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSecondScreenLoginBinding bind(View rootView) {
        return new FragmentSecondScreenLoginBinding((FrameLayout) rootView);
    }
}
