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

/**
 * Button with a Style that picks icon only or icon plus text. Every other argument is handed to
 * ButtonComponent unchanged.
 */
public final class DownloadButtonComponent extends ButtonComponent {
    private final Style style;

    public enum Style {
        ICON,
        ICON_AND_TEXT
    }

    public DownloadButtonComponent(String id, RelativeSizes relativeSizes, Margins margins, float f, String value, TextClass textClass, RelativePosition alignment, Design design, Style style, ButtonIcon icon, OneAction oneAction, Condition condition) {
        super(id, relativeSizes, margins, f, value, textClass, alignment, design, icon, oneAction, condition);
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
     * Defaults constructor. Each set bit in i replaces one argument with its default: 2
     * relativeSizes, 4 margins, 8 weight, 16 value, 32 textClass, 64 alignment, 128 design, 256
     * style, 512 icon, 1024 action. For example, i = 6 defaults relativeSizes and margins. id and
     * condition always come from the caller.
     */
    public DownloadButtonComponent(String id, RelativeSizes relativeSizes, Margins margins, float f, String value, TextClass textClass, RelativePosition relativePosition, Design design, Style style, ButtonIcon buttonIcon, OneAction oneAction, Condition condition, int i, DefaultConstructorMarker marker) {
        this(id, (i & 2) != 0 ? DefaultsKt.getDefaultValues().getRelativeSizes() : relativeSizes, (i & 4) != 0 ? DefaultsKt.getDefaultValues().getMargins() : margins, (i & 8) != 0 ? DefaultsKt.getDefaultValues().getWeight() : f, (i & 16) != 0 ? DefaultsKt.getDefaultValues().getEmptyStringValue() : value, (i & 32) != 0 ? DefaultsKt.getDefaultValues().getTextClass() : textClass, (i & 64) != 0 ? DefaultsKt.getDefaultValues().getRelativePosition() : relativePosition, (i & 128) != 0 ? DefaultsKt.getDefaultValues().getDesign() : design, (i & 256) != 0 ? DefaultsKt.getDefaultValues().getStyle() : style, (i & 512) != 0 ? DefaultsKt.getDefaultValues().getButtonIcon() : buttonIcon, (i & 1024) != 0 ? DefaultsKt.getDefaultValues().getAction() : oneAction, condition);
    }

    public final Style getStyle() {
        return this.style;
    }
}
