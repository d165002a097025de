package app.di;

import dd.b_2;
import tv.accedo.one.app.authentication.pages.register.RegistrationFragment;

/**
 * Builder uses the same RegistrationFragment type argument as this interface.
 */
public interface RegistrationFragmentSubcomponent extends b_2<RegistrationFragment> {

    public interface Builder extends b_2.a_2<RegistrationFragment> {}
}
