package app.di;

import dd.b_2;
import tv.accedo.one.app.more.MoreFragment;

/**
 * Builder uses the same MoreFragment type argument as this interface.
 */
public interface MoreFragmentSubcomponent extends b_2<MoreFragment> {

    public interface Builder extends b_2.a_2<MoreFragment> {}
}
