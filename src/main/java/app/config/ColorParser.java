/*
 * Small color helpers: a light/dark test by luminance, formatting as ARGB hex, and hex parsing
 * that accepts alpha written last.
 */
package app.config;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ColorParser {
    public static final boolean isLightColor(int color) {
        // Luminance runs from 0 to 1. White (1.0) counts as light, and a value of exactly 0.5 does
        // not.
        return ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static final String toArgbHex(int color) {
        // Widening to long and masking with 0xFFFFFFFF keeps the low 32 bits unsigned, so -1
        // formats as #FFFFFFFF instead of a sign-extended value.
        return String.format("#%08X", Long.valueOf(((long) color) & 4294967295L));
    }

    public static final int parseColor(String hex) {
        Intrinsics.checkNotNullParameter(hex, "<this>");
        // An empty string, or any string Color.parseColor rejects, gives 0.
        if (hex.length() == 0) {
            return 0;
        }
        try {
            return Color.parseColor(normalizeArgbHex(hex));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Moves the alpha pair of a 9-character "#RRGGBBAA" string to the front ("#AARRGGBB"). */
    public static final String normalizeArgbHex(String hex) {
        Intrinsics.checkNotNullParameter(hex, "<this>");
        if (StringsKt.startsWith(hex, '#', false) && hex.length() == 9) {
            String alpha = hex.substring(7, 9);
            String rgb = hex.substring(1, 7);
            // For example, "#FF000080" becomes "#80FF0000". Strings of any other length, such as
            // "#RRGGBB", are returned unchanged.
            hex = "#" + alpha + rgb;
        }
        return hex;
    }
}
