/*
 * Injector type for SearchFragment, which the nested dagger-android Builder creates.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.search.SearchFragment;

public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {

    interface Builder extends AndroidInjector.Factory<SearchFragment> {}
}
