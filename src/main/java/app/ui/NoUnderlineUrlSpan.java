/*
 * A URLSpan that keeps its URL and link styling but draws its text without an underline.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;

import kotlin.jvm.internal.Intrinsics;

public final class NoUnderlineUrlSpan extends URLSpan {
    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override // android.text.style.URLSpan, android.text.style.ClickableSpan
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // super must run first, because ClickableSpan's drawing sets link color and turns
        // underlining on, and the next line turns it off again.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
