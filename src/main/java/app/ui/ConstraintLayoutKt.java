package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.jvm.internal.Intrinsics;

public final class ConstraintLayoutKt {
    public static final void applyConstraints(ConstraintLayout $this$applyConstraints, int widthDimension, int heightDimension) {
        Intrinsics.checkNotNullParameter($this$applyConstraints, "<this>");
        // A fresh set is made on every call, so nothing carries over from earlier calls.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone($this$applyConstraints);
        constraintSet.constrainWidth(widthDimension, heightDimension);
        constraintSet.applyTo($this$applyConstraints);

    }
}
