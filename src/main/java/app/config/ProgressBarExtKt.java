package app.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public final class ProgressBarExtKt {

    /**
     * Makes the [ProgressBar] indeterminate and uses the "loading_spinner" drawable, wrapped,
     * as its indeterminate drawable; null when that drawable is not found.
     */
    public static final void applyLoadingSpinner(ProgressBar progressBar) {
        progressBar.setIndeterminate(true);
        Context context = progressBar.getContext();
        Drawable loadDrawable = ActivityExtensions.loadDrawable(context, "loading_spinner");
        // When the "loading_spinner" drawable is missing, null is passed, which clears the
        // indeterminate drawable instead of keeping the previous one.
        progressBar.setIndeterminateDrawable(loadDrawable != null ? new DrawableWrapper(loadDrawable) : null);
    }
}
