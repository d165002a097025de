/*
 * Edits one width constraint on a ConstraintLayout child by copying the layout's constraints,
 * changing the copy and applying it back.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.jvm.internal.Intrinsics;

public final class ConstraintLayoutKt {
    public static final void applyConstraints(ConstraintLayout layout, int widthDimension, int heightDimension) {
        Intrinsics.checkNotNullParameter(layout, "<this>");
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning first makes the applied set carry all existing constraints.
        constraintSet.clone(layout);
        constraintSet.constrainWidth(widthDimension, heightDimension);
        constraintSet.applyTo(layout);

    }
}
