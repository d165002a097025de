/*
 * Declares the dagger-android injector for TveDelegatedLoginFragment; the nested Builder, an
 * AndroidInjector.Factory, creates it from a fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.login.tve.delegated.TveDelegatedLoginFragment;

public interface TveDelegatedLoginFragmentSubcomponent extends AndroidInjector<TveDelegatedLoginFragment> {

    public interface Builder extends AndroidInjector.Factory<TveDelegatedLoginFragment> {}
}
