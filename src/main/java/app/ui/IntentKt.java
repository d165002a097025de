/*
 * Wraps Intent.createChooser so an intent is offered through the system app chooser under the
 * given title.
 */
package app.ui;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class IntentKt {
    public static final Intent createChooserIntent(final Intent intent, String title) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        return Intent.createChooser(intent, title);
    }
}
