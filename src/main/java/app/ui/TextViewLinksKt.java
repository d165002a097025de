/*
 * Rewrites a TextView's text so each URLSpan becomes a NoUnderlineUrlSpan with the same URL and
 * range, then sets the copy back on the view.
 */
package app.ui;

import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewLinksKt {
    public static final void stripUrlUnderlines(TextView receiver, final TextView textView) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(textView, "textView");
        SpannableString oldSpanText = new SpannableString(textView.getText());
        // getSpans returns an array, so removing and adding spans in the loop doesn't disturb
        // iteration; the new spans are URLSpans too, so a second call just swaps them for equal
        // ones.
        URLSpan[] spans = oldSpanText.getSpans(0, oldSpanText.length(), URLSpan.class);

        for (final URLSpan span : spans) {
            int start = oldSpanText.getSpanStart(span);
            int end = oldSpanText.getSpanEnd(span);
            String url = span.getURL();

            // Start and end are read before removal, because a removed span no longer has a
            // position.
            oldSpanText.removeSpan(span);
            oldSpanText.setSpan(new NoUnderlineUrlSpan(url), start, end, 0);
        }

        textView.setText(oldSpanText);

    }
}
