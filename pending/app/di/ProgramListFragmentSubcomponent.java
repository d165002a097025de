package app.di;

import dd.b_2;
import tv.accedo.one.app.programlist.ProgramListFragment;

/**
 * Builder uses the same ProgramListFragment type argument as this interface.
 */
public interface ProgramListFragmentSubcomponent extends b_2<ProgramListFragment> {

    public interface Builder extends b_2.a_2<ProgramListFragment> {}
}
