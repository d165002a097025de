/*
 * Dagger-android injector for SearchProvider, which the nested Builder creates from the
 * SearchProvider instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.search.SearchProvider;

public interface SearchProviderSubcomponent extends AndroidInjector<SearchProvider> {

    interface Builder extends AndroidInjector.Factory<SearchProvider> {}
}
