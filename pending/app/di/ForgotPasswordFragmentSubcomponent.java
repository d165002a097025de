/*
 * Declares a dagger-android injector for ForgotPasswordFragment; its nested Builder creates one
 * for a given fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordFragment;

public interface ForgotPasswordFragmentSubcomponent extends AndroidInjector<ForgotPasswordFragment> {
    interface Builder extends AndroidInjector.Factory<ForgotPasswordFragment> {}
}
