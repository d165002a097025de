/*
 * Declares how ProgramListFragment gets its members injected: through a dagger-android injector
 * that the nested Builder creates.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.programlist.ProgramListFragment;

public interface ProgramListFragmentSubcomponent extends AndroidInjector<ProgramListFragment> {

    public interface Builder extends AndroidInjector.Factory<ProgramListFragment> {}
}
