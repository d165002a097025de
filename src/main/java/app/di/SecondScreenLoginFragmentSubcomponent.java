/*
 * Declares the injector for SecondScreenLoginFragment; the nested Builder extends
 * AndroidInjector.Factory and creates it for a given fragment.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment;

public interface SecondScreenLoginFragmentSubcomponent extends AndroidInjector<SecondScreenLoginFragment> {

    public interface Builder extends AndroidInjector.Factory<SecondScreenLoginFragment> {}
}
