package app.di;

import dd.b_2;
import tv.accedo.one.app.dialogs.OneLegalDialogFragment;

/**
 * Builder uses the same OneLegalDialogFragment type argument as this interface.
 */
public interface OneLegalDialogFragmentSubcomponent extends b_2<OneLegalDialogFragment> {
    public interface Builder extends b_2.a_2<OneLegalDialogFragment> {}
}
