package app.ui;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapRecolorKt {
    public static final void recolorBitmap(Bitmap $this$recolorBitmap, int foregroundColor, int qrBackgroundColor) {
        Intrinsics.checkNotNullParameter($this$recolorBitmap, "<this>");
        // One int per pixel. For example, 300x300 gives 90,000 entries, read row by row with
        // stride equal to the width.
        int[] pixels = new int[$this$recolorBitmap.getWidth() * $this$recolorBitmap.getHeight()];
        $this$recolorBitmap.getPixels(pixels, 0, $this$recolorBitmap.getWidth(), 0, 0, $this$recolorBitmap.getWidth(), $this$recolorBitmap.getHeight());
        int length = pixels.length;
        for (int i = 0; i < length; i++) {
            // Only pixels exactly equal to -16777216 (0xFF000000) take the background color. Every
            // other value, including partly transparent pixels, takes the foreground color.
            pixels[i] = pixels[i] == -16777216 ? qrBackgroundColor : foregroundColor;
        }
        $this$recolorBitmap.setPixels(pixels, 0, $this$recolorBitmap.getWidth(), 0, 0, $this$recolorBitmap.getWidth(), $this$recolorBitmap.getHeight());

    }
}
