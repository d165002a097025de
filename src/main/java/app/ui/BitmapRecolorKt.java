package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapRecolorKt {
    public static final void recolorBitmap(Bitmap bitmap, int foregroundColor, int qrBackgroundColor) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        // One int per pixel. For example, 300x300 gives 90,000 entries, read row by row with
        // stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int length = pixels.length;
        for (int i = 0; i < length; i++) {
            // Only pixels exactly equal to Color.BLACK (0xFF000000) take the background color. Every
            // other value, including partly transparent pixels, takes the foreground color.
            pixels[i] = pixels[i] == Color.BLACK ? qrBackgroundColor : foregroundColor;
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

    }
}
