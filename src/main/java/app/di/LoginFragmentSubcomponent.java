/*
 * Declares the injector for LoginFragment, which the nested AndroidInjector.Factory Builder
 * creates per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.login.LoginFragment;

public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

    public interface Builder extends AndroidInjector.Factory<LoginFragment> {}
}
