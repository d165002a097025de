/*
 * Dagger-android injector for IAPFragment, created through the nested Builder.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.iap.IAPFragment;

public interface IapFragmentSubcomponent extends AndroidInjector<IAPFragment> {

    interface Builder extends AndroidInjector.Factory<IAPFragment> {}
}
