package app.di;

import dd.b_2;
import tv.accedo.one.app.more.MoreItemsFragment;

/**
 * Builder uses the same MoreItemsFragment type argument as this interface.
 */
public interface MoreItemsFragmentSubcomponent extends b_2<MoreItemsFragment> {

    public interface Builder extends b_2.a_2<MoreItemsFragment> {}
}
