package app.di;

import dd.b_2;
import tv.accedo.one.app.authentication.pages.secondscreenlogin.SecondScreenLoginFragment;

/**
 * Builder uses the same SecondScreenLoginFragment type argument as this interface.
 */
public interface SecondScreenLoginFragmentSubcomponent extends b_2<SecondScreenLoginFragment> {

    public interface Builder extends b_2.a_2<SecondScreenLoginFragment> {}
}
