package app.di;

import dd.b_2;
import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordFragment;

/**
 * Builder uses the same ForgotPasswordFragment type argument as this interface.
 */
public interface ForgotPasswordFragmentSubcomponent extends b_2<ForgotPasswordFragment> {
    interface Builder extends b_2.a_2<ForgotPasswordFragment> {}
}
