/*
 * A character span whose only effect is to turn off underlining; UpdateAppearance marks it as
 * changing appearance, not layout.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import kotlin.jvm.internal.Intrinsics;

public final class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "tp");
        tp.setUnderlineText(false);
    }
}
