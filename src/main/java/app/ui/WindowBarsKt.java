/*
 * Sets status and navigation bar colors and matches the bar icon tone to the color's lightness
 * where the API allows it. Each setter sets color and icon appearance together from API 23 for the
 * status bar and API 26 for the navigation bar. Below those levels a dark color is set directly
 * and a light one is skipped. applyDefaultBarColors feeds both setters from color resources.
 */
package app.ui;

import android.os.Build;
import android.view.Window;

import com.goalcast.goalcast.R;

import app.config.ActivityExtensions;
import app.config.ColorParser;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowBarsKt {
    public static final void setNavigationBarColorCompat(Window window, int rgbColor) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        boolean isLightBackground = ColorParser.isLightColor(rgbColor);
        boolean apiWorks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Below API 26 a light color is skipped, as the bar icons can't be made dark.
        if (apiWorks || isLightBackground) {
            if (apiWorks) {
                window.setNavigationBarColor(rgbColor);
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                // true asks for dark icons so they stay visible on a light bar.
                controller.setAppearanceLightNavigationBars(isLightBackground);
            }
        } else {
            // Reached only below API 26 with a dark color; for example, on API 24 a dark color is
            // set while a light one leaves the bar unchanged.
            window.setNavigationBarColor(rgbColor);
        }

    }

    public static final void setStatusBarColorCompat(Window window, int rgbColor) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        boolean isLightBackground = ColorParser.isLightColor(rgbColor);
        boolean apiWorks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Below API 23 a light color is skipped, as the bar icons can't be made dark.
        if (apiWorks || isLightBackground) {
            if (apiWorks) {
                window.setStatusBarColor(rgbColor);
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                // true asks for dark icons so they stay visible on a light bar.
                controller.setAppearanceLightStatusBars(isLightBackground);
            }
        } else {
            // Reached only below API 23 with a dark color; a light color on those levels leaves
            // the bar unchanged.
            window.setStatusBarColor(rgbColor);
        }

    }

    public static final void applyDefaultBarColors(Window window) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        // The status bar takes navigationBarOpaqueBackground and the navigation bar takes
        // menuOpaqueBackground, each going through its own API rule.
        setStatusBarColorCompat(window, ActivityExtensions.getColorCompat(window.getContext(), R.color.navigationBarOpaqueBackground));
        setNavigationBarColorCompat(window, ActivityExtensions.getColorCompat(window.getContext(), R.color.menuOpaqueBackground));
    }
}
