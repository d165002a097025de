package app.di;

import dd.b_2;
import tv.accedo.one.app.search.SearchProvider;

/**
 * Builder uses the same SearchProvider type argument as this interface.
 */
public interface SearchProviderSubcomponent extends b_2<SearchProvider> {

    interface Builder extends b_2.a_2<SearchProvider> {}
}
