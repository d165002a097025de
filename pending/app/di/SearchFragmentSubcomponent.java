package app.di;

import dd.b_2;
import tv.accedo.one.app.search.SearchFragment;

/**
 * Builder uses the same SearchFragment type argument as this interface.
 */
public interface SearchFragmentSubcomponent extends b_2<SearchFragment> {

    interface Builder extends b_2.a_2<SearchFragment> {}
}
