/*
 * Activity helpers for back handling, the splash overlay and screen orientation. The back callback
 * runs once and then hands the press on. The splash helpers all look up the view with id
 * R.id.splash_view, so they only work on a layout that contains it. Orientation is taken from
 * configuration values chosen by device class.
 */
package app.ui;

import kotlin.Unit;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import com.goalcast.goalcast.R;

import app.config.ActivityExtensions;
import app.config.ContentUtilsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.app.customview.SplashView;
import tv.accedo.one.core.model.config.General;

public final class ActivityExtKt {
    public static final void addBackPressedCallback(final OnBackPressedDispatcher dispatcher, LifecycleOwner lifecycleOwner, final Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(dispatcher, "<this>");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Passing true registers the callback enabled, so it intercepts the very next back press.
        dispatcher.addCallback(lifecycleOwner, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                callback.invoke();
                // Disabling and removing before re-dispatching is needed, or onBackPressed would
                // reach this same callback again and loop; the re-dispatch lets the next enabled
                // callback, or the activity's default, handle the press.
                setEnabled(false);
                remove();
                dispatcher.onBackPressed();
            }
        });
    }

    public static final Unit showSplash(final Activity activity, long durationInMs) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SplashView splash = activity.findViewById(R.id.splash_view);
        // A layout without a splash view gives a null result, which tells the caller nothing was
        // shown.
        if (splash == null) {
            return null;
        }
        splash.show(durationInMs);
        return Unit.INSTANCE;
    }

    public static Unit showSplash(Activity activity) {
        // No duration was given. TV is checked before large screen: TV gets 2000 ms, large
        // screen 1000 ms, anything else 600 ms.
        long durationInMs = ActivityExtensions.isTv(activity) ? 2000L : ActivityExtensions.isLargeScreen(activity) ? 1000L : 600L;
        return showSplash(activity, durationInMs);

    }

    public static final boolean isSplashShowing(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SplashView splash = activity.findViewById(R.id.splash_view);
        if (splash != null) {
            return splash.isShowing();
        }

        return false;
    }

    public static final void applyScreenOrientation(final Activity activity,
    final General.ScreenOrientation screenOrientation) {
        General.ScreenOrientation.Orientation orientation;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(screenOrientation, "screenOrientation");
        // Tablet is checked before large screen. A tablet uses the tablet value, a large screen
        // that is not a tablet keeps its current orientation, and every other device uses the
        // mobile value.
        if (ActivityExtensions.isTablet(activity)) {
            orientation = screenOrientation.getTablet();
        } else if (ActivityExtensions.isLargeScreen(activity)) {
            return;
        } else {
            orientation = screenOrientation.getMobile();
        }
        activity.setRequestedOrientation(ContentUtilsKt.toActivityInfoOrientation(orientation));
    }

    public static final void finishSplash(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        ((SplashView) activity.findViewById(R.id.splash_view)).hide();
    }
}
