/*
 * Injector type for MoreItemsFragment; the nested Builder is the AndroidInjector.Factory that
 * makes it from an instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.more.MoreItemsFragment;

public interface MoreItemsFragmentSubcomponent extends AndroidInjector<MoreItemsFragment> {

    public interface Builder extends AndroidInjector.Factory<MoreItemsFragment> {}
}
