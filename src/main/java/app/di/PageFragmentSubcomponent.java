/*
 * Dagger-android injector for PageFragment, which the nested Builder factory creates.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.page.PageFragment;

public interface PageFragmentSubcomponent extends AndroidInjector<PageFragment> {

    interface Builder extends AndroidInjector.Factory<PageFragment> {}
}
