package tv.accedo.one.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.goalcast.goalcast.R;

/**
 * An indeterminate spinner in the middle of its area. As an overlay it also dims what lies under it
 * and takes the touches meant for it.
 */
public class LoadingSpinner extends FrameLayout {
    public LoadingSpinner(Context context) {
        this(context, null);
    }

    public LoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Whether the spinner covers the screen: a dimmed background that blocks touches, or none. */
    public void setShouldOverlay(boolean shouldOverlay) {
        setBackgroundColor(shouldOverlay ? ContextCompat.getColor(getContext(), R.color.loadingOverlayBackground) : 0);
        setClickable(shouldOverlay);
        setFocusable(shouldOverlay);
    }
}
