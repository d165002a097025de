package app.di;

import dd.b_2;
import tv.accedo.one.app.authentication.pages.login.LoginFragment;

/**
 * Builder uses the same LoginFragment type argument as this interface.
 */
public interface LoginFragmentSubcomponent extends b_2<LoginFragment> {

    public interface Builder extends b_2.a_2<LoginFragment> {}
}
