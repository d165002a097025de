package app.ui;

import android.os.Build;
import android.view.Window;

import com.goalcast.goalcast.R;

import app.config.ActivityExtensions;
import app.config.ColorParser;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowBarsKt {
    public static final void setNavigationBarColorCompat(Window $this$setNavigationBarColorCompat, int rgbColor) {
        Intrinsics.checkNotNullParameter($this$setNavigationBarColorCompat, "<this>");
        boolean isLightBackground = ColorParser.isLightColor(rgbColor);
        boolean apiWorks = Build.VERSION.SDK_INT >= 26;
        // Below API 26 a light color is skipped, as the bar icons can't be made dark.
        if (apiWorks || isLightBackground) {
            // From API 26 on, the color is set and icon contrast follows its lightness in both
            // directions, so a dark color clears an earlier light flag.
            if (apiWorks) {
                $this$setNavigationBarColorCompat.setNavigationBarColor(rgbColor);
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat($this$setNavigationBarColorCompat, $this$setNavigationBarColorCompat.getDecorView());
                controller.setAppearanceLightNavigationBars(isLightBackground);
            }
        } else {
            // Below API 26, only dark colors get here, where light icons stay readable.
            $this$setNavigationBarColorCompat.setNavigationBarColor(rgbColor);
        }

    }

    public static final void setStatusBarColorCompat(Window $this$setStatusBarColorCompat, int rgbColor) {
        Intrinsics.checkNotNullParameter($this$setStatusBarColorCompat, "<this>");
        boolean isLightBackground = ColorParser.isLightColor(rgbColor);
        boolean apiWorks = Build.VERSION.SDK_INT >= 23;
        // Below API 23 a light color is skipped, as the bar icons can't be made dark.
        if (apiWorks || isLightBackground) {
            // From API 23 on, the light flag is set or cleared every time to match the color.
            if (apiWorks) {
                $this$setStatusBarColorCompat.setStatusBarColor(rgbColor);
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat($this$setStatusBarColorCompat, $this$setStatusBarColorCompat.getDecorView());
                controller.setAppearanceLightStatusBars(isLightBackground);
            }
        } else {
            $this$setStatusBarColorCompat.setStatusBarColor(rgbColor);
        }

    }

    /**
     * Each bar gets its own color, and its icon contrast follows that color's lightness.
     */
    public static final void applyDefaultBarColors(Window $this$applyDefaultBarColors) {
        Intrinsics.checkNotNullParameter($this$applyDefaultBarColors, "<this>");
        setStatusBarColorCompat($this$applyDefaultBarColors, ActivityExtensions.getColorCompat(($this$applyDefaultBarColors.getContext()), R.color.navigationBarOpaqueBackground));
        setNavigationBarColorCompat($this$applyDefaultBarColors, ActivityExtensions.getColorCompat(($this$applyDefaultBarColors.getContext()), R.color.menuOpaqueBackground));
    }
}
