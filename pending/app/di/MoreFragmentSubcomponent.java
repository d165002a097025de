/*
 * Gives MoreFragment a dagger-android injector type, which the nested Builder creates from a
 * fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.more.MoreFragment;

public interface MoreFragmentSubcomponent extends AndroidInjector<MoreFragment> {

    public interface Builder extends AndroidInjector.Factory<MoreFragment> {}
}
