/*
 * A button component that adds a display style, icon only or icon with text, to what
 * ButtonComponent holds. The main constructor passes everything else to ButtonComponent and stores
 * the style. The defaults constructor swaps masked arguments for values from DefaultsKt before
 * delegating to it.
 */
package tv.accedo.one.core.model.components.basic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.OneAction;
import tv.accedo.one.core.model.components.Condition;
import tv.accedo.one.core.model.components.DefaultsKt;
import tv.accedo.one.core.model.components.Margins;
import tv.accedo.one.core.model.components.RelativePosition;
import tv.accedo.one.core.model.components.RelativeSizes;
import tv.accedo.one.core.model.components.TextClass;

public final class DownloadButtonComponent extends ButtonComponent {
    /**
     * Set at construction and never reassigned; getStyle is its only reader here.
     */
    private final Style style;

    /**
     * Two display modes. Bit 256 of the defaults constructor's mask picks the style held in the
     * default values.
     */
    public enum Style {
        ICON,
        ICON_AND_TEXT
    }

    public DownloadButtonComponent(String id, RelativeSizes relativeSizes, Margins margins, float weight, String value, TextClass textClass, RelativePosition alignment, Design design, Style style, ButtonIcon icon, OneAction action, Condition condition) {
        super(id, relativeSizes, margins, weight, value, textClass, alignment, design, icon, action, condition);
        // These null checks run after the super call, so ButtonComponent receives the arguments
        // before they are checked. action and condition are not checked and may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(relativeSizes, "relativeSizes");
        Intrinsics.checkNotNullParameter(margins, "margins");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(textClass, "textClass");
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        Intrinsics.checkNotNullParameter(design, "design");
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(icon, "icon");
        this.style = style;
    }

    /**
     * Defaults constructor. Each set bit in mask replaces one argument with its default: 2
     * relativeSizes, 4 margins, 8 weight, 16 value, 32 textClass, 64 alignment, 128 design, 256
     * style, 512 icon, 1024 action. For example, mask = 6 defaults relativeSizes and margins. id
     * and condition always come from the caller.
     */
    public DownloadButtonComponent(String id, RelativeSizes relativeSizes, Margins margins, float weight, String value, TextClass textClass, RelativePosition relativePosition, Design design, Style style, ButtonIcon buttonIcon, OneAction action, Condition condition, int mask, DefaultConstructorMarker marker) {
        // Each default is read from getDefaultValues() at call time. For example, mask = 768 (256
        // + 512) takes style and icon from the defaults and keeps every other argument as passed.
        this(id, (mask & 2) != 0 ? DefaultsKt.getDefaultValues().getRelativeSizes() : relativeSizes, (mask & 4) != 0 ? DefaultsKt.getDefaultValues().getMargins() : margins, (mask & 8) != 0 ? DefaultsKt.getDefaultValues().getWeight() : weight, (mask & 16) != 0 ? DefaultsKt.getDefaultValues().getEmptyStringValue() : value, (mask & 32) != 0 ? DefaultsKt.getDefaultValues().getTextClass() : textClass, (mask & 64) != 0 ? DefaultsKt.getDefaultValues().getRelativePosition() : relativePosition, (mask & 128) != 0 ? DefaultsKt.getDefaultValues().getDesign() : design, (mask & 256) != 0 ? DefaultsKt.getDefaultValues().getStyle() : style, (mask & 512) != 0 ? DefaultsKt.getDefaultValues().getButtonIcon() : buttonIcon, (mask & 1024) != 0 ? DefaultsKt.getDefaultValues().getAction() : action, condition);
    }

    public final Style getStyle() {
        return this.style;
    }
}
