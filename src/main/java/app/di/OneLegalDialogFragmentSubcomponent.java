/*
 * Injector type for OneLegalDialogFragment; its nested Builder makes one from a given dialog
 * fragment.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.dialogs.OneLegalDialogFragment;

public interface OneLegalDialogFragmentSubcomponent extends AndroidInjector<OneLegalDialogFragment> {
    public interface Builder extends AndroidInjector.Factory<OneLegalDialogFragment> {}
}
