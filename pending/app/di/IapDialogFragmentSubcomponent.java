/*
 * Defines the dagger-android injector type for IAPDialogFragment, which its nested Builder factory
 * creates.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.iap.IAPDialogFragment;

public interface IapDialogFragmentSubcomponent extends AndroidInjector<IAPDialogFragment> {

    interface Builder extends AndroidInjector.Factory<IAPDialogFragment> {}
}
