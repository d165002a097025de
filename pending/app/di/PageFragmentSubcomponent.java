package app.di;

import dd.b_2;
import tv.accedo.one.app.page.PageFragment;

/**
 * Builder uses the same PageFragment type argument as this interface.
 */
public interface PageFragmentSubcomponent extends b_2<PageFragment> {

    interface Builder extends b_2.a_2<PageFragment> {}
}
