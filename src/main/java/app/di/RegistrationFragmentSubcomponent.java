/*
 * Declares the dagger-android injector for RegistrationFragment, which its nested Builder creates
 * from a fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment;

public interface RegistrationFragmentSubcomponent extends AndroidInjector<RegistrationFragment> {

    public interface Builder extends AndroidInjector.Factory<RegistrationFragment> {}
}
